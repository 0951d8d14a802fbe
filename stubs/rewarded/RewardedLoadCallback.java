package rewarded;

// Stand-in for the Mobile Ads RewardedAdLoadCallback.
public abstract class RewardedLoadCallback extends ads.AdLoadCallback {
}
