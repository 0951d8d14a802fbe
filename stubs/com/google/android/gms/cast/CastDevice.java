package com.google.android.gms.cast;

// Stand-in for Cast CastDevice (c(bundle)=getFromBundle).
public class CastDevice {
}
