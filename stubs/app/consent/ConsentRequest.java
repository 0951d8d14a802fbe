package app.consent;

// Stand-in for the consent SDK's requestConsentInfoUpdate task under another name; the work is
// done by C2.b0_2.
public class ConsentRequest extends C2.b0_2 {
    public ConsentRequest(ConsentManager manager, android.app.Activity activity, Object params, Object listener, Object errorListener) {
        super(manager, activity, params, listener, errorListener);
    }
}
