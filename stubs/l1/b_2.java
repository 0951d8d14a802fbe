package l1;

// Stand-in for datatransport's Encoding: its name.
public class b_2 {
    public final String a;

    public b_2(String name) {
        a = name;
    }
}
