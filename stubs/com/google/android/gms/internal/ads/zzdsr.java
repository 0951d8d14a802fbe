package com.google.android.gms.internal.ads;

// Stand-in for the Mobile Ads ping reporter of one kind of ping (see zzdsu).
public class zzdsr extends zzdsu {
}
