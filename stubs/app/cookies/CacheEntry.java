package app.cookies;

// Stand-in for the Mobile Ads cached cookie answer: its value and when it stops being valid.
public class CacheEntry {
    public final String value;
    public final long expiry;

    public CacheEntry(String value, long expiry) {
        this.value = value;
        this.expiry = expiry;
    }
}
