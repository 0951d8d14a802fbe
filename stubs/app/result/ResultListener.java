package app.result;

/** Stand-in for androidx.activity.result.ActivityResultCallback under the name the code uses. */
public interface ResultListener {
    void onResult(Object result);
}
