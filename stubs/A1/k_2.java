package A1;

// Stand-in for the Mobile Ads BaseAdView (a = destroy, c = pause, d = resume, b = loadAd). It is
// an empty view; a load reaches no network and ends as failed for its listener.
public class k_2 extends android.widget.FrameLayout {
    public String adUnitId;
    public Object adSize;
    public app.query.AdListener listener;
    public boolean destroyed;
    public boolean paused;

    public k_2(android.content.Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(Object adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(app.query.AdListener listener) {
        this.listener = listener;
    }

    /**
     * Makes no request: unless destroyed, it calls AdNetwork.failLoad, where a real ad view
     * fetches an ad.
     */
    public void b(A1.g request) {
        if (!destroyed) {
            com.google.android.gms.internal.ads.AdNetwork.failLoad(listener);
        }
    }

    public void a() {
        destroyed = true;
        removeAllViews();
    }

    public void c() {
        paused = true;
    }

    public void d() {
        paused = false;
    }
}
