// Stand-in for androidx.mediarouter.media.RegisteredMediaRouteProvider (obfuscated; the
// RegisteredMediaRouteProvider stand-in extends it): the provider for another app's route provider
// service. n = the active connection, k = the controllers, e = the discovery request sent,
// o = connection ready, p = the controller callback; g() = setDescriptor, l() = disconnect,
// m() = updateBinding.
package s0;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import java.util.ArrayList;

public class a0_2 extends v_2 implements ServiceConnection {
    public V_2 n;
    public final ArrayList<W_2> k = new ArrayList<>();
    public q_2 e;
    public boolean o;
    public A3.l_2 p;
    public boolean started;
    boolean bound;

    public a0_2(Context context, ComponentName componentName) {
        super(context, componentName);
    }

    public void g(androidx.mediarouter.media.MediaRouteProviderDescriptor descriptor) {
        setDescriptor(descriptor);
    }

    @Override
    public void f(q_2 request) {
        e = request;
        if (o && request != null) n.b(10, n.d++, 0, request.a, null);
        m();
    }

    public void l() {
        if (n != null) {
            setDescriptor(null);
            o = false;
            for (W_2 controller : k) controller.b();
            // The connection is dropped without the library's dispose step, so no unregister
            // message goes to the service.
            n = null;
        }
    }

    public void m() {
        if (started && (e != null || !k.isEmpty())) bind();
        else unbind();
    }

    public void bind() {
        if (bound) return;
        Intent service = new Intent("android.media.MediaRouteProviderService").setComponent(componentName);
        bound = a.bindService(service, this, Context.BIND_AUTO_CREATE);
    }

    public void unbind() {
        if (!bound) return;
        bound = false;
        l();
        a.unbindService(this);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (!bound) return;
        // Unlike the library, any earlier connection isn't disconnected first, and the binder
        // isn't checked to be a valid messenger.
        V_2 connection = new V_2(this, new Messenger(binder));
        if (connection.register()) n = connection;
        else a.unbindService(this);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        l();
    }
}
