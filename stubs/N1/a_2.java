package N1;

// Stand-in for the Mobile Ads InterstitialAd. No ad is ever loaded, so none is shown.
public abstract class a_2 {
    public void show(android.app.Activity activity) {
    }
}
