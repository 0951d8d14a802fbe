package app.cookies;

// Stand-in for gms ads internal cookie store.
public class CookieStore {
}
