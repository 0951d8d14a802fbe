package com.google.android.gms.internal.cast;

// Stand-in for the Cast framework's internal record queue: the session they belong to (h) and the
// records (c).
public class r3_2 {
    public long h;
    public final java.util.ArrayList<b_2> c = new java.util.ArrayList<>();
}
