package C2;

// Stand-in for the consent SDK's requestConsentInfoUpdate task. No consent server is reached:
// the update finds consent not required and tells the listener on the main looper.
public class b0_2 implements Runnable {
    public final b_2 hub;
    public final android.app.Activity activity;
    public final Object params;
    public final Object listener;
    public final Object errorListener;

    public b0_2(b_2 hub, android.app.Activity activity, Object params, Object listener, Object errorListener) {
        this.hub = hub;
        this.activity = activity;
        this.params = params;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    public void run() {
        ((a0_2) ((T_2) hub.t).zza_3()).setStatus(1);
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener instanceof m3.OnReadyListener) {
                ((m3.OnReadyListener) listener).onReady();
            }
        });
    }
}
