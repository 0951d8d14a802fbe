package app.cast;

// Stand-in for the Cast framework's CastContext as the Now Playing screen sees it: a view of the
// one CastContext (e2.b_2). No Cast receiver is reached, so there is no route selector to merge.
public class PlayerSession {
    public static final app.cast.logging.CastLogger logger = new app.cast.logging.CastLogger("CastContext");

    public final e2.b_2 context;

    PlayerSession(e2.b_2 context) {
        this.context = context;
    }

    /** getSharedInstance(): null until the CastContext has been made. */
    public static PlayerSession getInstance() {
        e2.b_2 context = e2.b_2.c();
        return context == null ? null : new PlayerSession(context);
    }

    /** getSharedInstance(context) */
    public static PlayerSession loadModule(android.content.Context context) {
        return new PlayerSession(e2.b_2.d(context));
    }

    /** getMergedSelector: none, as no Cast receiver adds routes (typed as the caller's selector). */
    public <T> T getRouteSelector() {
        // Always null here, while the Cast framework's getMergedSelector gives a
        // MediaRouteSelector.
        return null;
    }
}
