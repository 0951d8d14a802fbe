package com.google.android.gms.internal.cast;

// Stand-in for cast internal (transfer state; field q).
public class d_2 {
}
