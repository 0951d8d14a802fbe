package app.ui;

// Stand-in for the Mobile Ads internal callback of one ad load.
public interface AdCallback {
    void onAdFailedToLoad(int errorCode);
}
