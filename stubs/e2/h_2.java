package e2;

// Stand-in for the Cast framework's SessionManager: keeps the session listeners (a adds, e
// removes) and the current session (c): started when the stand-in Cast route is selected in the
// media router (b_2), ended when that route is released.
public class h_2 {
    private final java.util.concurrent.CopyOnWriteArrayList<Object> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private g current;

    /** addSessionManagerListener */
    public void a(Object listener, Class<?> sessionClass) {
        // sessionClass is ignored here, where the framework passes this listener only sessions of
        // that class.
        if (listener == null) {
            throw new IllegalArgumentException("SessionManagerListener can't be null");
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** removeSessionManagerListener */
    public void e(Object listener) {
        listeners.remove(listener);
    }

    /** getCurrentCastSession */
    public g c() {
        return current;
    }

    /** The session the framework starts for a selected Cast route. */
    void start() {
        // Only onSessionStarted is called here, where the framework reports onSessionStarting
        // first.
        current = new g();
        for (Object listener : listeners) {
            if (listener instanceof SessionManagerListener) ((SessionManagerListener) listener).onSessionStarted(current);
        }
    }

    /** endCurrentSession */
    public void setActive(boolean stopCasting) {
        end(stopCasting);
    }

    public void end(boolean stopCasting) {
        g ended = current;
        current = null;
        for (Object listener : listeners) {
            if (ended != null && listener instanceof SessionManagerListener) ((SessionManagerListener) listener).onSessionEnded(ended);
        }
    }

    public session.CastSessionSource getCurrentSession() {
        return current;
    }
}
