package e2;

// Stand-in for the Cast framework's CastContext: one per process, made by d(context)
// (getSharedInstance), holding the SessionManager (b) and the app's options, which it gets, as the
// framework does, from the OptionsProvider that the manifest names. A Cast device can't be had:
// when the setting "vradio.cast.device" names one, a() (getMergedSelector) offers the media router
// one route of the receiver app's Cast category under that name (CastRoutes), whose selection
// starts a session and whose release ends it. Nothing is sent off the machine.
public class b_2 {
    public static final i2.b_2 l = new i2.b_2("CastContext");
    private static b_2 shared;

    private static final String OPTIONS_PROVIDER = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";

    private final h_2 sessionManager = new h_2();
    public final castconfig.CastSettings options;
    private android.content.Context context;
    private CastRoutes routes;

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
        shared.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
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

    /** getMergedSelector: the Cast category, once the named device's route is offered; else none. */
    @SuppressWarnings("unchecked")
    public <T> T a() {
        String device = System.getProperty("vradio.cast.device");
        if (device == null || context == null) {
            // Null here without the setting, where the framework returns a selector for the
            // receiver app's Cast category.
            return null;
        }
        String category = "com.google.android.gms.cast.CATEGORY_CAST/" + options.receiverApplicationId;
        if (routes == null || routes.a != context) {
            routes = new CastRoutes(context, device, category);
        }
        s0.E_2.d(context);
        s0.E_2.c().a(routes, false);
        return (T) new androidx.mediarouter.media.MediaRouteSelector(java.util.Collections.singletonList(category));
    }

    /** The Cast framework's route provider: the named device's route; selecting it starts a session. */
    final class CastRoutes extends s0.v_2 {
        CastRoutes(android.content.Context context, String device, String category) {
            super(context, null);
            android.os.Bundle route = new android.os.Bundle();
            route.putString("id", "cast-" + device);
            route.putString("name", device);
            android.content.IntentFilter filter = new android.content.IntentFilter();
            filter.addCategory(category);
            route.putParcelableArrayList("controlFilters", new java.util.ArrayList<>(java.util.List.of(filter)));
            setDescriptor(new androidx.mediarouter.media.MediaRouteProviderDescriptor(java.util.List.of(new s0.p_2(route)), false));
        }

        @Override
        public s0.u_2 d(String routeId) {
            return new s0.u_2() {
                @Override
                public void f() {
                    sessionManager.start();
                }

                @Override
                public void e() {
                    sessionManager.end(true);
                }
            };
        }
    }
}
