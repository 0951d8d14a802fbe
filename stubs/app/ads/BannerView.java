package app.ads;

// Stand-in for the Mobile Ads AdView (loadRequest = loadAd); the work is done by A1.k_2.
public class BannerView extends app.ads.AdView {
    public BannerView(android.content.Context context) {
        super(context);
    }

    public void loadRequest(A1.g request) {
        b(request);
    }
}
