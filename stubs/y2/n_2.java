package y2;

// Stand-in for Firebase App Indexing's client. The index is kept on this device, in memory: the
// requests queue in p and run one at a time; each applies its items to the index.
public class n_2 {
    public final java.util.ArrayDeque<m_2> p = new java.util.ArrayDeque<>();
    public final java.util.LinkedHashMap<String, com.google.firebase.appindexing.internal.Thing> index = new java.util.LinkedHashMap<>();

    /** The request at the head is done: drop it and start the next one, if any. */
    public void next() {
        m_2 following;
        synchronized (p) {
            p.poll();
            following = p.peek();
        }
        if (following != null) {
            following.a();
        }
    }
}
