package ads;

// Stand-in for the Mobile Ads AdLoadCallback (base of the app-open ad callback).
public abstract class BaseLoadCallback {
    public void onAdLoaded(Object ad) {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
