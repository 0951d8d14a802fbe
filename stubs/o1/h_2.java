package o1;

import java.util.Map;

// Stand-in for datatransport's EventInternal: transport name, code, payload, event and uptime ms, metadata.
public class h_2 {
    public String a;
    public Integer b;
    public l_2 c;
    public long d;
    public long e;
    public Map f;
}
