package com.google.android.gms.internal.cast;

// Stand-in for the Cast framework's media router transfer callback: holds the transfer controller.
public class o_2 {
    public final u_2 a;

    public o_2(u_2 a) {
        this.a = a;
    }
}
