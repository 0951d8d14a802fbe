package o1;

// Stand-in for datatransport's TransportContext as the event store writes it: the backend's name
// (a), the extras (b) and the priority (c); a() gives a builder (see app.eventdata.QueryParams).
public class i_2 {
    public final String a;
    public final byte[] b;
    public final app.priority.Priority c;

    public i_2(String backendName, byte[] extras, app.priority.Priority priority) {
        this.a = backendName;
        this.b = extras;
        this.c = priority;
    }

    public static android.support.v4.media.session.z_2 a() {
        return app.eventdata.QueryParams.builder();
    }
}
