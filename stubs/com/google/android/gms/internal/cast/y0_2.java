package com.google.android.gms.internal.cast;

// Stand-in for cast internal analytics event enum zzln (CAST_DEFAULT_MEDIA_ROUTER_DIALOG, CAST_TRANSFER_TO_LOCAL_USED).
public class y0_2 {
}
