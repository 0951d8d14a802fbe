package y2;

// Stand-in for a queued Firebase App Indexing request: a() applies it to the client's index and
// completes its task (b.a), whose listeners then run.
public class m_2 {
    /** The request's task source: a is its task. */
    public static class Source {
        public final K2.n_2 a = new K2.n_2();
    }

    public final n_2 api;
    public final u3.f_2 request;
    public final Source b = new Source();

    public m_2(n_2 api, u3.f_2 request) {
        this.api = api;
        this.request = request;
    }

    public void a() {
        synchronized (api) {
            // Other actions change nothing here, unlike the library's removals; the task still
            // completes.
            if (request.action == 1 && request.things != null) {
                for (com.google.firebase.appindexing.internal.Thing thing : request.things) {
                    api.index.put(thing.url, thing);
                }
            }
        }
        b.a.complete();
    }
}
