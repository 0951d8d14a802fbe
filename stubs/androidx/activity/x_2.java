package androidx.activity;

/** Stand-in for androidx.activity.OnBackPressedCallback (obfuscated name). */
public interface x_2 {
    boolean isEnabled();

    void handleOnBackPressed();

    /** Keeps the handle that removes this callback from its dispatcher. */
    void addCancellable(Cancellable cancellable);
}
