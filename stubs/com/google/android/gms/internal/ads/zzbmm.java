package com.google.android.gms.internal.ads;

// Stand-in for ads internal ad object.
public class zzbmm {
}
