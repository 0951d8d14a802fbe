package e2;

// Stand-in for the Cast framework's SessionManagerListener: told when the session manager (h_2)
// starts and ends a session.
public interface SessionManagerListener {
    /**
     * The framework interface declares nine callbacks.
     */
    void onSessionStarted(g session);

    void onSessionEnded(g session);
}
