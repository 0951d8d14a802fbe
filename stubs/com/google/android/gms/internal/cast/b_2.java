package com.google.android.gms.internal.cast;

// Stand-in for cast internal (analytics event).
public class b_2 {
}
