package r1;

// Stand-in for datatransport's LogEventDropped: a count of dropped events and why.
public class d_2 {
    public final long a;
    public final c_2 b;

    public d_2(long count, c_2 reason) {
        a = count;
        b = reason;
    }
}
