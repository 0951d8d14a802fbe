package app.query;

// Stand-in for the Mobile Ads signal request that fetches the ad cookie for an ad unit. No ad
// server is reached: the callback gets no cookie (an empty value).
public class CookieSetter {
    public static void setCookies(String adUnit, app.ads.LoadCallbackAdapter request, app.cookies.CookieCallback callback) {
        callback.onCookie("", false);
    }
}
