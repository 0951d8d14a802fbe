package com.google.android.gms.internal.ads;

// Stand-in for the Mobile Ads interstitial loader: no ad comes from a network, so the load fails.
public class zzbml {
    public zzbml(android.content.Context context, String adUnitId) {
    }

    public void zza(Object request, interstitial.AdLoadCallback callback) {
        AdNetwork.failLoad(callback);
    }
}
