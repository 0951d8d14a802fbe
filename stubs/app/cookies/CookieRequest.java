package app.cookies;

// Stand-in for the Mobile Ads cookie request: the web view it is for and the ad unit.
public class CookieRequest {
    public final android.webkit.WebView webView;
    public final String adUnit;

    public CookieRequest(android.webkit.WebView webView, String adUnit) {
        this.webView = webView;
        this.adUnit = adUnit;
    }
}
