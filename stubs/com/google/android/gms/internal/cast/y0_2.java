package com.google.android.gms.internal.cast;

// Stand-in for the Cast framework's internal analytics event names.
public enum y0_2 {
    CAST_DEFAULT_MEDIA_ROUTER_DIALOG,
    CAST_TRANSFER_TO_LOCAL_USED
}
