package rewardedinterstitial;

// Stand-in for the Mobile Ads RewardedInterstitialAdLoadCallback.
public abstract class RewardedInterstitialLoadCallback extends ads.AdLoadCallback {
}
