package com.google.android.gms.internal.ads;

// Stand-in for the Mobile Ads ping reporter: zzc gives the values every ping carries, zzf sends a
// ping. No ping leaves the machine: it goes to the Android log.
public class zzdsu {
    public java.util.Map zzc() {
        java.util.HashMap values = new java.util.HashMap();
        values.put("os", "android");
        values.put("sdk", String.valueOf(android.os.Build.VERSION.SDK_INT));
        return values;
    }

    public void zzf(java.util.Map values) {
        android.util.Log.d("Ads", "Ping not sent: " + values);
    }
}
