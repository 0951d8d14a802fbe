package r1;

// Stand-in for datatransport's TimeWindow: start and end in ms.
public class g {
    public final long a;
    public final long b;

    public g(long start, long end) {
        a = start;
        b = end;
    }
}
