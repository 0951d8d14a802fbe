package K2;

// Stand-in for Firebase App Indexing's completion listener: when a request's task completes, the
// client starts its next queued request.
public class k_2 implements Runnable {
    private final y2.n_2 api;

    public k_2(y2.n_2 api, y2.n_2 queueOwner) {
        this.api = queueOwner != null ? queueOwner : api;
    }

    @Override
    public void run() {
        api.next();
    }
}
