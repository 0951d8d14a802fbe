// Stand-in for androidx.core.util.Pair (obfuscated): a = first, b = second.
package R;

public final class b_2 {
    public final Object a;
    public final Object b;

    public b_2(Object a, Object b) {
        this.a = a;
        this.b = b;
    }
}
