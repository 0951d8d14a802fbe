package interstitial;

// Stand-in for the Mobile Ads InterstitialAdLoadCallback under another name; see ads.AdLoadCallback.
public abstract class AdLoadCallback extends ads.AdLoadCallback {
}
