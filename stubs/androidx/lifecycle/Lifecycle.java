package androidx.lifecycle;

/** Stand-in for androidx.lifecycle.Lifecycle; its State constants are those of m_2. */
public abstract class Lifecycle {
    /**
     * The library's State is an enum; here, a constants class.
     */
    public static final class State {
        public static final m_2 DESTROYED = m_2.DESTROYED;
        public static final m_2 INITIALIZED = m_2.INITIALIZED;
        public static final m_2 CREATED = m_2.CREATED;
        public static final m_2 STARTED = m_2.STARTED;
        public static final m_2 RESUMED = m_2.RESUMED;
    }

    /** Observer of the lifecycle events. */
    public interface Observer {
        void onEvent(l_2 event);
    }
}
