package com.google.android.gms.internal.ads;

// Stand-in for ads internal.
public class zzdsh {
}
