package app.cookies;

// Stand-in for the Mobile Ads cookie cache: one cached answer per third-party-cookie setting and
// the requests waiting for one. deliver hands an answer to a waiting request (a Pair of the
// callback and its tag).
public class CookieStore {
    public final java.util.HashMap<Boolean, CacheEntry> cache = new java.util.HashMap<>();
    public final java.util.HashMap<Boolean, java.util.List> waiting = new java.util.HashMap<>();

    public void deliver(CacheEntry entry, android.util.Pair request, boolean fromCache) {
        ((CookieCallback) request.first).onCookie(entry.value, fromCache);
    }
}
