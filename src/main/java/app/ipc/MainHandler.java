/*
 * Handler subclass whose constructors bind it to a given Looper, optionally with a Callback, or to
 * the Looper of the constructing thread.
 */
package app.ipc;

import android.os.Handler;
import android.os.Looper;

public class MainHandler extends Handler {

    /**
     * Binds to the looper that is passed in; the kind value has no effect on which looper the
     * handler uses.
     */
    public MainHandler(Looper looper, int kind) {
        super(looper);
        switch (kind) {
            case 0:
                Looper.getMainLooper();
                break;

            case 1:
                Looper.getMainLooper();
                break;

            case 3:
                Looper.getMainLooper();
                break;

            default:
                Looper.getMainLooper();
                break;
        }
    }

    public MainHandler(Looper looper) {
        super(looper);
    }

    public MainHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }

    /**
     * Uses the constructing thread's Looper, so that thread must already have called
     * Looper.prepare, or Handler's constructor throws.
     */
    public MainHandler() {
    }
}
