package app.ui2;

// Stand-in for the consent SDK's OnConsentFormDismissedListener as the settings screen passes it:
// the form's outcome needs no action (code -1 = dismissed without error).
public class FormDismissListener {
    public int lastCode;

    public void onConsentFormDismissed(int code) {
        lastCode = code;
    }
}
