package com.google.android.gms.internal.ads;

// Stand-in for the Mobile Ads internal crash reporter (zza = for a context, zzh = report); it
// only logs.
public class zzbuj {
    private static final zzbuj instance = new zzbuj();

    public static zzbuj zza(android.content.Context context) {
        return instance;
    }

    public void zzh(Throwable error, String where) {
        android.util.Log.w("Ads", where, error);
    }
}
