package androidx.activity.result;

/**
 * Stand-in for androidx.activity.result.ActivityResultCallback. The shrunk code also names it f.b_2,
 * through which the launchers call it: b passes the result to onActivityResult.
 */
public interface ActivityResultCallback extends f.b_2 {
    void onActivityResult(Object result);

    @Override
    default void b(Object result) {
        onActivityResult(result);
    }
}
