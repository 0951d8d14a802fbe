package app.consent;

// Stand-in for the consent SDK's task that hands a form result code to the dismiss listener.
public class ConsentResultTask implements Runnable {
    private final app.ui2.FormDismissListener listener;
    private final int code;

    public ConsentResultTask(app.ui2.FormDismissListener listener, int code) {
        this.listener = listener;
        this.code = code;
    }

    @Override
    public void run() {
        listener.onConsentFormDismissed(code);
    }
}
