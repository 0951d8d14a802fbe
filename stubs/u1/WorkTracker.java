package u1;

/**
 * Stand-in for datatransport's WorkInitializer (obfuscated name): on executor it makes sure the
 * upload of every active transport context is scheduled (scheduleAll).
 */
public abstract class WorkTracker {
    public Object executor;

    public abstract void scheduleAll();
}
