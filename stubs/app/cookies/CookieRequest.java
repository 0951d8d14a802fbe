package app.cookies;

// Stand-in for gms ads internal cookie request (webView, adUnit).
public class CookieRequest {
}
