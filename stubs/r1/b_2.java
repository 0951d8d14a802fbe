package r1;

// Stand-in for datatransport's GlobalMetrics: the storage metrics.
public class b_2 {
    public final f_2 a;

    public b_2(f_2 storage) {
        a = storage;
    }
}
