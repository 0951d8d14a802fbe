// Stand-in for the mediarouter provider watcher's callback holder (obfuscated): c = the global
// router (s0.f_2).
package B0;

public final class b_2 {
    public final Object c;

    public b_2(Object router) {
        this.c = router;
    }
}
