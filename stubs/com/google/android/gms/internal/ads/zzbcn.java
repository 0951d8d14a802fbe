package com.google.android.gms.internal.ads;

// Stand-in for the Mobile Ads internal flag table (zzkO = initialize-on-background-thread flag,
// zza(context) = load the flags; there are none to load).
public class zzbcn {
    public static final zzbel zzkO = new zzbel(false);

    public static void zza(android.content.Context context) {
    }
}
