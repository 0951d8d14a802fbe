package results;

/** Stand-in for ActivityResultContract.SynchronousResult: a result known without starting anything. */
public final class ActivityHolder {
    public final Object value;

    public ActivityHolder(Object value) {
        this.value = value;
    }
}
