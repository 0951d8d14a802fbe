package app.consent;

// Stand-in for the consent SDK's provider of the application it runs in.
public class ConsentSupplier implements provider.Provider {
    private final InstanceValue app;
    private final int kind;

    public ConsentSupplier(InstanceValue app, int kind) {
        this.app = app;
        this.kind = kind;
    }

    @Override
    public Object get() {
        return app.get();
    }
}
