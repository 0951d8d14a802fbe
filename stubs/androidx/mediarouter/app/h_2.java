// Stand-in for MediaRouteControllerDialog's volume-drag runnable (obfuscated): kind 1, run 500 ms
// after a drag ends, forgets the dragged route and refreshes the dialog.
package androidx.mediarouter.app;

import app.ui.ProgressSeekListener;

public final class h_2 implements Runnable {
    final ProgressSeekListener listener;
    final int kind;

    public h_2(ProgressSeekListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        q_2 dialog = (q_2) listener.target;
        if (dialog.a0 != null) {
            dialog.a0 = null;
            // Always refreshes, while the library refreshes only when an update was held back
            // during the drag.
            dialog.r(false);
        }
    }
}
