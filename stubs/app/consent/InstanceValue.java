package app.consent;

// Stand-in for the consent SDK's provider of a fixed value.
public class InstanceValue implements provider.Provider {
    private final Object value;

    public InstanceValue(Object value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return value;
    }
}
