package ads;

// Stand-in for the Mobile Ads InterstitialAdLoadCallback.
public abstract class AdLoadCallback extends BaseLoadCallback {
}
