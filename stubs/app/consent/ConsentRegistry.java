package app.consent;

// Stand-in for the consent SDK's registry of shared values, one per application: the consent
// information and hub (from ConsentManager), the application, the executors, the main handler,
// the network (none: no consent server) and the settings store.
public class ConsentRegistry {
    private static ConsentRegistry instance;

    public final LazyValue manager;
    public final LazyValue info;
    public final InstanceValue appValue;
    public final LazyValue executorValue;
    public final LazyValue handlerValue;
    public final LazyValue networkValue;
    public final app.callback.SettingsStore store;

    private ConsentRegistry(final android.content.Context app) {
        final ConsentManager hub = ConsentManager.get(app);
        this.manager = LazyValue.of(new InstanceValue(hub));
        this.info = LazyValue.of(() -> ((C2.T_2) hub.t).zza_3());
        this.appValue = new InstanceValue(app);
        this.executorValue = LazyValue.of(new InstanceValue(hub.p));
        this.handlerValue = LazyValue.of(() -> new android.os.Handler(android.os.Looper.getMainLooper()));
        this.networkValue = LazyValue.of(new InstanceValue(null));
        this.store = new app.callback.SettingsStore(app);
    }

    public static synchronized ConsentRegistry get(android.content.Context context) {
        if (instance == null) {
            instance = new ConsentRegistry(context.getApplicationContext());
        }
        return instance;
    }
}
