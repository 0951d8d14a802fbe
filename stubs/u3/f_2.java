package u3;

// Stand-in for Firebase App Indexing's update request: an action (1 = index these items) and the
// items; the other values (URLs, types, ...) are unused here.
public class f_2 {
    public final int action;
    public final com.google.firebase.appindexing.internal.Thing[] things;

    public f_2(int action, com.google.firebase.appindexing.internal.Thing[] things, String[] urls, String[] types, Object a, String b, String c) {
        this.action = action;
        this.things = things;
    }
}
