package com.google.android.gms.internal.cast;

// Stand-in for the Cast framework's internal usage logger (a(event)): writes the event to the
// Android log; nothing is reported anywhere.
public class q1_2 {
    public static void a(y0_2 event) {
        android.util.Log.d("CastUsage", event.name());
    }
}
