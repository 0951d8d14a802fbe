package com.google.android.gms.internal.cast;

// Stand-in for the Cast framework's internal analytics session state (which session the events
// belong to).
public class w0 {
    public final long sessionId = android.os.SystemClock.elapsedRealtime();
}
