package app.cookies;

// Stand-in for the Mobile Ads callback of a cookie request.
public interface CookieCallback {
    void onCookie(String value, boolean fromCache);
}
