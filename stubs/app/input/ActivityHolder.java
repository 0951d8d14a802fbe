package app.input;

/** Stand-in for androidx.core.view.inputmethod.InputContentInfoCompat: impl holds the content. */
public final class ActivityHolder {
    public final InputContentImpl impl;

    public ActivityHolder(InputContentImpl impl) {
        this.impl = impl;
    }
}
