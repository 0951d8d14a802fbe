package app.consent;

// Stand-in for the consent SDK's form loader. There is no consent server to give a form, so a load
// ends with the failure listener and an internal error (1).
public class FormLoader {
    private final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());

    public void load(app.callback.ActivityCallback success, final app.gesture.GestureHelper failure) {
        main.post(() -> failure.onFailure(new ConsentFailure(1, "No consent form server here.").asError()));
    }
}
