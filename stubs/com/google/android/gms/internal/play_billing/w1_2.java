package com.google.android.gms.internal.play_billing;

// Stand-in for R8-merged static outline helpers (d(int,String)=concat, i(..)=map put pair, a/b/f) – 95 calls in 8 files.
public class w1_2 {
}
