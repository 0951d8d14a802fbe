// Stand-in for androidx.core.util.Pair<IBinder, Bundle> as MediaBrowserServiceCompat keeps a
// subscription: the client's callback token and the subscription options.
package binding;

import android.os.Bundle;
import android.os.IBinder;

public final class MessagePair {
    public final IBinder binder;
    public final Bundle options;

    public MessagePair(IBinder binder, Bundle options) {
        this.binder = binder;
        this.options = options;
    }
}
