package app.callback;

// Stand-in for the consent SDK's provider that hands on what the next provider gives.
public class ProviderChain implements provider.Provider {
    private final app.consent.LazyValue supplier;
    private final int kind;
    private final provider.Provider next;

    public ProviderChain(app.consent.LazyValue supplier, int kind, provider.Provider next) {
        this.supplier = supplier;
        this.kind = kind;
        this.next = next;
    }

    @Override
    public Object get() {
        return next.get();
    }
}
