package e2;

// Stand-in for the Cast framework's CastButtonFactory: the menu items registered as cast
// buttons (a), under the lock b.
public class a_2 {
    public static final java.util.ArrayList a = new java.util.ArrayList();
    public static final Object b = new Object();
}
