package session;

// Stand-in for the Cast framework's CastContext as the player and the alarm receiver see it: a
// view of the one CastContext (e2.b_2) and its SessionManager.
public class PlayerSession {
    public final e2.b_2 context;

    PlayerSession(e2.b_2 context) {
        this.context = context;
    }

    /** getSharedInstance(): null until the CastContext has been made. */
    public static PlayerSession getInstance() {
        e2.b_2 context = e2.b_2.c();
        return context == null ? null : new PlayerSession(context);
    }

    public static PlayerSession getActiveSession() {
        return getInstance();
    }

    public e2.h_2 getSessionManager() {
        return context.b();
    }

    public e2.h_2 getController() {
        return context.b();
    }
}
