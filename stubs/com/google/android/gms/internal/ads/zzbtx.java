package com.google.android.gms.internal.ads;

// Stand-in for ads internal banner loader.
public class zzbtx {
}
