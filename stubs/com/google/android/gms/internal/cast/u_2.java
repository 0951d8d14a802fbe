package com.google.android.gms.internal.cast;

// Stand-in for cast internal SessionTransferCallback impl / manager.
public class u_2 {
}
