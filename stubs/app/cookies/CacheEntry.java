package app.cookies;

// Stand-in for gms ads internal cookie cache entry.
public class CacheEntry {
}
