package app.castconnect;

// Stand-in for the Cast framework's SessionManager as the media session callback uses it
// (endSession = endCurrentSession): it ends the one CastContext's current session.
public class CastConnection {
    public void endSession(boolean stopCasting) {
        e2.b_2 context = e2.b_2.c();
        if (context != null) {
            context.b().end(stopCasting);
        }
    }
}
