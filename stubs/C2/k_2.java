package C2;

import java.util.Map;

// Stand-in for datatransport's EventInternal.Builder (o name, p payload, q/r event/uptime ms, s code, t metadata).
public class k_2 {
    public Map t;
    public String o;
    public o1.l_2 p;
    public long q;
    public long r;
    public Integer s;

    public k_2(int unused) {
    }

    /**
     * No missing-field check; the real builder throws on one.
     */
    public o1.h_2 d() {
        o1.h_2 event = new o1.h_2();
        event.a = o;
        event.b = s;
        event.c = p;
        event.d = q;
        event.e = r;
        event.f = t;
        return event;
    }
}
