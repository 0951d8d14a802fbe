package com.google.android.gms.internal.cast;

// Stand-in for cast internal (analytics event wrapper).
public class a_2 {
}
