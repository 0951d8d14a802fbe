package com.google.android.gms.internal.cast;

// Stand-in for cast internal (session transfer state).
public class I2_2 {
}
