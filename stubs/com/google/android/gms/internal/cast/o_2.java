package com.google.android.gms.internal.cast;

// Stand-in for cast internal (holder, field a).
public class o_2 {
}
