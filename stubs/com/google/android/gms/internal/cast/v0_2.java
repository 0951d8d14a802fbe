package com.google.android.gms.internal.cast;

// Stand-in for cast internal (static j = Logger).
public class v0_2 {
}
