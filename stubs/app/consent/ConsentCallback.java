package app.consent;

// Stand-in for the consent SDK's own update listener in the privacy-options flow: the update is
// over, so the request is no longer running.
public class ConsentCallback implements m3.OnReadyListener {
    private final com.google.android.ump.ConsentInformation info;

    public ConsentCallback(com.google.android.ump.ConsentInformation info) {
        this.info = info;
    }

    @Override
    public void onReady() {
        info.setRequesting(false);
    }
}
