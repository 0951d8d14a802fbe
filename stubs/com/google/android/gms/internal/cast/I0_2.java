package com.google.android.gms.internal.cast;

// Stand-in for cast internal static helpers (o(), z()).
public class I0_2 {
}
