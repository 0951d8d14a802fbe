package app.consent;

// Stand-in for the consent SDK's lazy provider: asks its provider once, on the first get, and keeps
// the value.
public class LazyValue implements provider.Provider {
    private provider.Provider source;
    private Object value;
    private boolean made;

    private LazyValue(provider.Provider source) {
        this.source = source;
    }

    public static LazyValue of(provider.Provider source) {
        if (source instanceof LazyValue) {
            return (LazyValue) source;
        }
        return new LazyValue(source);
    }

    @Override
    public synchronized Object get() {
        if (!made) {
            value = source.get();
            made = true;
            source = null;
        }
        return value;
    }
}
