package app.cookies;

// Stand-in for gms ads internal cookie callback.
public class CookieCallback {
}
