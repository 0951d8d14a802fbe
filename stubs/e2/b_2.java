package e2;

// Stand-in for the Cast framework's CastContext: one per process, made by d(context)
// (getSharedInstance), holding the SessionManager (b). No Cast receiver is reached, so it adds
// no cast routes to the media router: a() (getMergedSelector) has none to give.
public class b_2 {
    public static final i2.b_2 l = new i2.b_2("CastContext");
    private static b_2 shared;

    private final h_2 sessionManager = new h_2();

    /** The shared instance, or null before d(context) has made it. */
    public static synchronized b_2 c() {
        return shared;
    }

    public static synchronized b_2 d(android.content.Context context) {
        com.google.android.gms.common.internal.y_2.b("Must be called from the main thread.");
        if (shared == null) {
            shared = new b_2();
        }
        return shared;
    }

    public h_2 b() {
        return sessionManager;
    }

    /** getMergedSelector: none, as no Cast receiver adds routes (typed as the caller's selector). */
    public <T> T a() {
        return null;
    }
}
