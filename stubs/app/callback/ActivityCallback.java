package app.callback;

// Stand-in for the consent SDK's form-loaded listener: shows the loaded form over the activity and
// tells the dismissed listener when it closes. No form is ever loaded here (see FormLoader).
public class ActivityCallback {
    public final android.app.Activity activity;
    public final m3.OnReadyListener dismissed;
    public final int kind;
    public final boolean showOnce;

    public ActivityCallback(android.app.Activity activity, m3.OnReadyListener dismissed, int kind, boolean showOnce) {
        this.activity = activity;
        this.dismissed = dismissed;
        this.kind = kind;
        this.showOnce = showOnce;
    }
}
