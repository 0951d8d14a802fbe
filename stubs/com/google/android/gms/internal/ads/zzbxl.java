package com.google.android.gms.internal.ads;

// Stand-in for the Mobile Ads rewarded-ad loader: no ad comes from a network, so the load fails.
public class zzbxl {
    public zzbxl(android.content.Context context, String adUnitId) {
    }

    public void zzb(Object request, rewarded.RewardedLoadCallback callback) {
        AdNetwork.failLoad(callback);
    }
}
