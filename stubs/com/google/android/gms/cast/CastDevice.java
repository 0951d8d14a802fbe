package com.google.android.gms.cast;

// Stand-in for Cast's CastDevice. No Cast device exists here: c(bundle) (getFromBundle) finds one
// only where a route's extras hold one.
public class CastDevice {
    public static final String EXTRA = "com.google.android.gms.cast.EXTRA_CAST_DEVICE";

    public static CastDevice c(android.os.Bundle extras) {
        if (extras == null) {
            return null;
        }
        Object device = extras.get(EXTRA);
        return device instanceof CastDevice ? (CastDevice) device : null;
    }
}
