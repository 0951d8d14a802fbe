package com.google.android.gms.internal.ads;

// Stand-in for the Mobile Ads internal debug logger (zzf = log).
public class zzdt {
    public static void zzf(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
