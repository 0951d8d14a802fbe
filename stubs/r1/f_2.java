package r1;

// Stand-in for datatransport's StorageMetrics: bytes used and the limit.
public class f_2 {
    public final long a;
    public final long b;

    public f_2(long used, long max) {
        a = used;
        b = max;
    }
}
