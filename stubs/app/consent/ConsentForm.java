package app.consent;

// Stand-in for the consent SDK's ConsentForm. There is no consent page to show: showing the form
// ends at once, and the dismiss listener hears so (no error) on the main looper.
public class ConsentForm {
    public void show(android.app.Activity activity, final app.ui2.FormDismissListener listener) {
        ConsentUtil.handler.post(() -> listener.onConsentFormDismissed(-1));
    }
}
