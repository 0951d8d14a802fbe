package r1;

import java.util.List;

// Stand-in for datatransport's LogSourceMetrics: a log source and its dropped-event counts.
public class e_2 {
    public static int c;
    public final String a;
    public final List b;

    public e_2(String logSource, List events) {
        a = logSource;
        b = events;
    }
}
