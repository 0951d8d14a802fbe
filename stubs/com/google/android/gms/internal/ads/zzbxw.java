package com.google.android.gms.internal.ads;

// Stand-in for the Mobile Ads rewarded-interstitial loader: no ad comes from a network, so the
// load fails.
public class zzbxw {
    public zzbxw(android.content.Context context, String adUnitId) {
    }

    public void zza(Object request, rewardedinterstitial.RewardedInterstitialLoadCallback callback) {
        AdNetwork.failLoad(callback);
    }
}
