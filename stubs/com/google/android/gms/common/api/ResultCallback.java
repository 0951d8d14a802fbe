package com.google.android.gms.common.api;

// Stand-in for Play services' ResultCallback: told on the main looper when a pending result
// completes.
public interface ResultCallback {
    /**
     * The callback gets the pending result itself here; in Play services it gets the Result value
     * instead.
     */
    void onResult(com.google.android.gms.common.api.internal.BasePendingResult result);
}
