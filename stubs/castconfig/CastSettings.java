package castconfig;

// Stand-in for the Cast framework's CastOptions: the receiver application id and the settings the
// app gives; FALLBACK, SESSION_DEFAULTS and ROUTE_DEFAULTS are the framework's defaults.
public class CastSettings {
    public static final CastSettings FALLBACK = new CastSettings();
    public static final SessionDefaults SESSION_DEFAULTS = new SessionDefaults();
    public static final RouteDefaults ROUTE_DEFAULTS = new RouteDefaults();

    public final String receiverApplicationId;
    public final java.util.List<String> supportedNamespaces;
    public final boolean stopReceiverApplicationWhenEndingSession;
    public final com.google.android.gms.cast.LaunchOptions launchOptions;
    public final boolean resumeSavedSession;
    public final castmedia.MediaSettings castMediaOptions;
    public final boolean enableReconnectionService;
    public final double volumeDeltaBeforeIceCreamSandwich;
    public final java.util.List<String> routeFilters;
    public final SessionDefaults sessionDefaults;
    public final RouteDefaults routeDefaults;

    private CastSettings() {
        this("", new java.util.ArrayList<>(), false, new com.google.android.gms.cast.LaunchOptions(), true, null, true, 0.05, false, false, false,
                new java.util.ArrayList<>(), true, false, null, null);
    }

    /**
     * Cast's CastOptions also keeps the IPv6, output-switcher, remote-to-local, session-transfer
     * and Cast Connect switches; this stub drops those five arguments.
     */
    public CastSettings(String receiverApplicationId, java.util.List<String> supportedNamespaces, boolean stopReceiverApplicationWhenEndingSession,
            com.google.android.gms.cast.LaunchOptions launchOptions, boolean resumeSavedSession, castmedia.MediaSettings castMediaOptions,
            boolean enableReconnectionService, double volumeDeltaBeforeIceCreamSandwich, boolean enableIpv6Support,
            boolean outputSwitcherEnabled, boolean remoteToLocalEnabled, java.util.List<String> routeFilters,
            boolean sessionTransferEnabled, boolean castConnectEnabled, SessionDefaults sessionDefaults, RouteDefaults routeDefaults) {
        this.receiverApplicationId = receiverApplicationId;
        this.supportedNamespaces = supportedNamespaces;
        this.stopReceiverApplicationWhenEndingSession = stopReceiverApplicationWhenEndingSession;
        this.launchOptions = launchOptions;
        this.resumeSavedSession = resumeSavedSession;
        this.castMediaOptions = castMediaOptions;
        this.enableReconnectionService = enableReconnectionService;
        this.volumeDeltaBeforeIceCreamSandwich = volumeDeltaBeforeIceCreamSandwich;
        this.routeFilters = routeFilters;
        this.sessionDefaults = sessionDefaults;
        this.routeDefaults = routeDefaults;
    }
}
