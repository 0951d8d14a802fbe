package cast;

// Stand-in for the Cast framework's CastContext as the older alarm receiver sees it: a view of
// the one CastContext (e2.b_2) and its SessionManager.
public class CastStateManager {
    public final e2.b_2 context;

    CastStateManager(e2.b_2 context) {
        this.context = context;
    }

    public static CastStateManager getInstance() {
        e2.b_2 context = e2.b_2.c();
        return context == null ? null : new CastStateManager(context);
    }

    public e2.h_2 getSession() {
        return context.b();
    }
}
