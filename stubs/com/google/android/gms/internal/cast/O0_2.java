package com.google.android.gms.internal.cast;

// Stand-in for cast internal.
public class O0_2 {
}
