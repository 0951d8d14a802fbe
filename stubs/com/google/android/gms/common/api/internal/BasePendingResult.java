package com.google.android.gms.common.api.internal;

// Stand-in for Play services' BasePendingResult: a result (a status code, 0 for success) that is
// set once, and a callback that gets it on the main looper when both are there.
public class BasePendingResult {
    private final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
    private boolean done;
    private int statusCode;
    private com.google.android.gms.common.api.ResultCallback callback;

    /**
     * Takes a bare status code here; Play services' setResult takes a Result object.
     */
    public final synchronized void setResult(int statusCode) {
        if (done) {
            throw new IllegalStateException("Results have already been set");
        }
        done = true;
        this.statusCode = statusCode;
        deliver();
    }

    public final synchronized void setResultCallback(com.google.android.gms.common.api.ResultCallback callback) {
        if (this.callback != null) {
            throw new IllegalStateException("Result callback already set.");
        }
        this.callback = callback;
        deliver();
    }

    public final synchronized int getStatusCode() {
        return statusCode;
    }

    private void deliver() {
        final com.google.android.gms.common.api.ResultCallback cb = callback;
        if (done && cb != null) {
            main.post(() -> cb.onResult(this));
        }
    }
}
