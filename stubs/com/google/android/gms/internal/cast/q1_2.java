package com.google.android.gms.internal.cast;

// Stand-in for cast internal analytics logger zzr (a(event)).
public class q1_2 {
}
