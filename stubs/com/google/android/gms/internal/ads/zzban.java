package com.google.android.gms.internal.ads;

// Stand-in for the Mobile Ads app-open ad loader: no ad comes from a network, so the load fails.
public class zzban {
    private final ads.BaseLoadCallback callback;

    public zzban(android.content.Context context, String adUnitId, Object request, int orientation, ads.BaseLoadCallback callback) {
        this.callback = callback;
    }

    public void zza() {
        AdNetwork.failLoad(callback);
    }
}
