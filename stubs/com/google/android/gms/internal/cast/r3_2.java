package com.google.android.gms.internal.cast;

// Stand-in for cast internal queue.
public class r3_2 {
}
