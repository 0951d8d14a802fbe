package com.google.android.gms.internal.ads;

// Stand-in for the Mobile Ads web view's event sink (zzd = dispatch an event with its values to
// the ad's page). No ad page is ever shown here, so the event only goes to the Android log.
public class zzbmm {
    public void zzd(String event, java.util.HashMap values) {
        android.util.Log.d("Ads", "Event " + event + " " + values);
    }
}
