package com.google.android.gms.internal.cast;

// Stand-in for the Cast framework's internal session-transfer callback: a says which kind it is
// (0 analytics listener v0_2, otherwise a transfer handler) and b is its target.
public class t0_2 {
    public final int a;
    public final Object b;

    public t0_2(int a, Object b) {
        this.a = a;
        this.b = b;
    }
}
