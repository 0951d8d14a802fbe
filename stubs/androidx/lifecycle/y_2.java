package androidx.lifecycle;

/** Stand-in for androidx.lifecycle.MutableLiveData (obfuscated name): e posts a value. */
public class y_2 {
    private volatile Object value;

    /** postValue */
    public void e(Object value) {
        // Set immediately; library posts later.
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
