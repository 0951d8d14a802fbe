package app.consent;

// Stand-in for the consent SDK's component hub under the name the settings screen uses (get =
// the shared hub; executor, infoProvider, helperProvider); the work is done by C2.b_2.
public class ConsentManager extends C2.b_2 {
    public final Object executor;
    public final Object infoProvider;
    public final Object helperProvider;
    // The source of consent forms: none, as there is no consent server.
    public final java.util.concurrent.atomic.AtomicReference<FormSource> formReference = new java.util.concurrent.atomic.AtomicReference<>();
    public final LazyValue componentValue;

    public ConsentManager(android.content.Context context) {
        super(context, new ConsentExecutor(), new ConsentCache(null));
        this.executor = p;
        this.infoProvider = t;
        ConsentHelper helper = new ConsentHelper((ConsentExecutor) p);
        this.helperProvider = new ConsentCache(helper);
        ((ConsentCache) t).set(new com.google.android.ump.ConsentInformation(this, helper));
        final android.content.Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.componentValue = LazyValue.of(() -> new ConsentComponent(ConsentRegistry.get(app)));
    }

    public static ConsentManager get(android.content.Context context) {
        return (ConsentManager) C2.b_2.b(context);
    }
}
