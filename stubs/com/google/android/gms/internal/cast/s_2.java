package com.google.android.gms.internal.cast;

// Stand-in for cast internal task.
public class s_2 {
}
