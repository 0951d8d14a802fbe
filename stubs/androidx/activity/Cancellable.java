package androidx.activity;

/** Stand-in for androidx.activity.Cancellable: undoes one registration. */
public interface Cancellable {
    void cancel();
}
