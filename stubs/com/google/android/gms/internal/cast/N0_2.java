package com.google.android.gms.internal.cast;

// Stand-in for cast internal (media router route wrapper).
public class N0_2 {
}
