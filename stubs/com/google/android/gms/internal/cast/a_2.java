package com.google.android.gms.internal.cast;

// Stand-in for a Cast analytics event of a transfer type.
public class a_2 {
    public final int type;

    public a_2(int type) {
        this.type = type;
    }
}
