package common;

// Stand-in for the Cast framework's internal session-transfer handler: the session state, the
// record queue, and submit, which runs a request on the main looper.
public class TransferHandler {
    private static final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());

    public Object state = new com.google.android.gms.internal.cast.d_2();
    private final com.google.android.gms.internal.cast.r3_2 queue = new com.google.android.gms.internal.cast.r3_2();

    public static void submit(TransferHandler handler, Runnable request) {
        main.post(request);
    }

    public com.google.android.gms.internal.cast.r3_2 getQueue() {
        return queue;
    }
}
