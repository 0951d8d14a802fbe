package com.google.android.gms.internal.ads;

// Stand-in for the Mobile Ads web view that shows an ad (see zzbmm).
public class zzcfk extends zzbmm {
}
