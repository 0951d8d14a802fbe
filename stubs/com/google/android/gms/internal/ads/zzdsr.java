package com.google.android.gms.internal.ads;

// Stand-in for ads internal reporter.
public class zzdsr {
}
