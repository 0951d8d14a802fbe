package app.cast;

// Stand-in for the Cast framework's CastButtonFactory: the menu items and route buttons
// registered as cast buttons, under one lock.
public class CastButtonRegistry {
    public static final java.util.ArrayList registeredItems = e2.a_2.a;
    public static final Object lock = e2.a_2.b;
    public static final java.util.ArrayList routeButtons = new java.util.ArrayList();
}
