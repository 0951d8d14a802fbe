package app.adcore;

// Stand-in for the Mobile Ads component registry: the shared components (components), among them
// the provider of the web view cookie manager.
public class AdsContext {
    /** Gives the system's web view cookie manager, or null where there is none. */
    public static class CookieManagerProvider {
        public android.webkit.CookieManager getCookieManager() {
            try {
                return android.webkit.CookieManager.getInstance();
            } catch (RuntimeException e) {
                return null;
            }
        }
    }

    /** The shared components. */
    public static class Components {
        public final CookieManagerProvider cookieManagerProvider = new CookieManagerProvider();
    }

    public static final Components components = new Components();
}
