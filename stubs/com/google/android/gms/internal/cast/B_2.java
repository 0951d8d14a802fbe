package com.google.android.gms.internal.cast;

// Stand-in for cast internal (session transfer task).
public class B_2 {
}
