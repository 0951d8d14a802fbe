// Stand-in for androidx.mediarouter.media.MediaRouter (obfuscated; the MediaRouter stand-in extends
// it). c = the one global router (s0.f_2); d() = getInstance, b() = checkCallingThread,
// j() = unselect (back to the default route), a() = addCallback, h() = removeCallback;
// b = this router's callback records.
package s0;

import android.content.Context;
import android.os.Looper;

import androidx.mediarouter.media.MediaRouteSelector;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class E_2 {
    public static f_2 c;

    public final Context context;
    public final ArrayList<y_2> b = new ArrayList<>();

    protected E_2(Context context) {
        this.context = context;
    }

    public static E_2 d(Context context) {
        E_2 router = find(context, E_2.class);
        return router != null ? router : register(new E_2(context));
    }

    /** The router already made for this context with the given class, if any. */
    protected static <T extends E_2> T find(Context context, Class<T> kind) {
        if (context == null) throw new IllegalArgumentException("context must not be null");
        b();
        // One global router per application.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A global router made for another application context is replaced here, while the library
        // keeps the first one it made for the process.
        if (c == null || c.context != app) c = new f_2(app);
        for (int i = c.i.size() - 1; i >= 0; i--) {
            E_2 router = c.i.get(i).get();
            if (router == null) c.i.remove(i);
            else if (router.context == context && router.getClass() == kind) return kind.cast(router);
        }
        return null;
    }

    protected static <T extends E_2> T register(T router) {
        c.i.add(new WeakReference<>(router));
        return router;
    }

    public static void b() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("The media router service must only be accessed on the application's main thread.");
        }
    }

    public static f_2 c() {
        if (c == null) throw new IllegalStateException("getGlobalRouter cannot be called when sGlobal is null");
        return c;
    }

    public static void j(int reason) {
        if (reason < 0 || reason > 3) throw new IllegalArgumentException("Unsupported reason to unselect route");
        b();
        f_2 router = c();
        router.j(router.c(), reason);
    }

    public final void a(MediaRouteSelector selector, x_2 callback, int flags) {
        if (selector == null) throw new IllegalArgumentException("selector must not be null");
        if (callback == null) throw new IllegalArgumentException("callback must not be null");
        b();
        y_2 record = null;
        for (y_2 r : b) {
            if (r.b == callback) record = r;
        }
        if (record == null) {
            record = new y_2(this, callback);
            b.add(record);
        }
        boolean changed = false;
        if ((flags & ~record.d) != 0) {
            record.d |= flags;
            changed = true;
        }
        if (!record.c.contains(selector)) {
            ArrayList<String> merged = record.c.getControlCategories();
            for (String category : selector.getControlCategories()) {
                if (!merged.contains(category)) merged.add(category);
            }
            record.c = new MediaRouteSelector(merged);
            changed = true;
        }
        if (changed) c().updateDiscoveryRequest();
    }

    public final void h(x_2 callback) {
        if (callback == null) throw new IllegalArgumentException("callback must not be null");
        b();
        for (int i = b.size() - 1; i >= 0; i--) {
            if (b.get(i).b == callback) {
                b.remove(i);
                c().updateDiscoveryRequest();
            }
        }
    }

    public final B_2 getSelectedRoute() {
        b();
        return c().e();
    }

    public final ArrayList<B_2> getRoutes() {
        b();
        return new ArrayList<>(c().routes);
    }
}
