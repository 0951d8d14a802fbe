package com.google.android.gms.internal.cast;

// Stand-in for the Cast framework's internal session state (q: 2 while playing).
public class d_2 {
    public int q;
}
