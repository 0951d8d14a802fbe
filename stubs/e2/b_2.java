package e2;

// Stand-in for the Cast framework's CastContext: one per process, made by d(context)
// (getSharedInstance), holding the SessionManager (b) and the app's options, which it gets, as the
// framework does, from the OptionsProvider that the manifest names. No Cast receiver is reached,
// so it adds no cast routes to the media router: a() (getMergedSelector) has none to give.
public class b_2 {
    public static final i2.b_2 l = new i2.b_2("CastContext");
    private static b_2 shared;

    private static final String OPTIONS_PROVIDER = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";

    private final h_2 sessionManager = new h_2();
    public final castconfig.CastSettings options;

    private b_2(castconfig.CastSettings options) {
        this.options = options;
    }

    /** The shared instance, or null before d(context) has made it. */
    public static synchronized b_2 c() {
        return shared;
    }

    public static synchronized b_2 d(android.content.Context context) {
        com.google.android.gms.common.internal.y_2.b("Must be called from the main thread.");
        if (shared == null) {
            shared = new b_2(loadOptions(context.getApplicationContext() != null ? context.getApplicationContext() : context));
        }
        return shared;
    }

    private static castconfig.CastSettings loadOptions(android.content.Context context) {
        try {
            android.content.pm.ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
            String name = info.metaData == null ? null : info.metaData.getString(OPTIONS_PROVIDER);
            if (name == null) {
                throw new IllegalStateException("The fully qualified name of the implementation of OptionsProvider must be provided as a metadata in the AndroidManifest.xml with key " + OPTIONS_PROVIDER + ".");
            }
            Object provider = Class.forName(name).getDeclaredConstructor().newInstance();
            return (castconfig.CastSettings) provider.getClass().getMethod("getCastOptions", android.content.Context.class).invoke(provider, context);
        } catch (ReflectiveOperationException | android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Failed to initialize CastContext.", e);
        }
    }

    public h_2 b() {
        return sessionManager;
    }

    /** getMergedSelector: none, as no Cast receiver adds routes (typed as the caller's selector). */
    public <T> T a() {
        return null;
    }
}
