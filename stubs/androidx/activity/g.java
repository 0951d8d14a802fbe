package androidx.activity;

import androidx.lifecycle.Lifecycle;

/**
 * Stand-in for the lifecycle observer that ties a back callback to its activity (obfuscated
 * name): once the activity is destroyed the callback leaves the dispatcher.
 */
public final class g implements Lifecycle.Observer {
    public final x_2 callback;
    public final l_2 host;

    public g(x_2 callback, l_2 host) {
        this.callback = callback;
        this.host = host;
    }

    @Override
    public void onEvent(androidx.lifecycle.l_2 event) {
        if (event == androidx.lifecycle.l_2.ON_CREATE) {
            host.y().a(null, callback);
        }
    }
}
