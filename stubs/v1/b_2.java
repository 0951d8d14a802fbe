package v1;

// Stand-in for datatransport's PersistedEvent: row id, transport context, event.
public class b_2 {
    public final long a;
    public final o1.i_2 b;
    public final o1.h_2 c;

    public b_2(long id, o1.i_2 context, o1.h_2 event) {
        a = id;
        b = context;
        c = event;
    }
}
