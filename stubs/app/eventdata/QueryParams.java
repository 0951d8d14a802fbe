package app.eventdata;

// Stand-in for datatransport's TransportContext: the backend's name, the extras and the priority;
// builder() gives its builder (android.support.v4.media.session.z_2, which the shrinker merged).
public class QueryParams {
    public final String name;
    public final byte[] extras;
    public final app.priority.Priority priority;

    public QueryParams(String name, byte[] extras, app.priority.Priority priority) {
        if (name == null) {
            throw new NullPointerException("Null backendName");
        }
        if (priority == null) {
            throw new NullPointerException("Null priority");
        }
        this.name = name;
        this.extras = extras;
        this.priority = priority;
    }

    public static android.support.v4.media.session.z_2 builder() {
        android.support.v4.media.session.z_2 builder = new android.support.v4.media.session.z_2();
        builder.q = app.priority.Priority.DEFAULT;
        return builder;
    }
}
