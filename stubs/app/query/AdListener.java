package app.query;

// Stand-in for the Mobile Ads AdListener.
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
