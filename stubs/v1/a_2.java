package v1;

// Stand-in for datatransport's EventStoreConfig: a = max storage bytes, e = max inline blob size; f = the default.
public class a_2 {
    public static final a_2 f = new a_2(10485760L, 81920);
    public final long a;
    public final int e;

    public a_2(long maxStorage, int maxBlob) {
        a = maxStorage;
        e = maxBlob;
    }
}
