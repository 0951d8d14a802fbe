package r1;

import java.util.List;

// Stand-in for datatransport's ClientMetrics: window, per-source metrics, global metrics, app namespace.
public class a_2 {
    public final g a;
    public final List b;
    public final b_2 c;
    public final String d;

    public a_2(g window, List sources, b_2 global, String namespace) {
        a = window;
        b = sources;
        c = global;
        d = namespace;
    }
}
