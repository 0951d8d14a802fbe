package com.google.android.gms.internal.cast;

// Stand-in for cast internal timeout.
public class t_2 {
}
