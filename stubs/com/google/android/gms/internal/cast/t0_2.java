package com.google.android.gms.internal.cast;

// Stand-in for cast internal (pair-like; a,b).
public class t0_2 {
}
