package com.google.android.gms.internal.cast;

// Stand-in for a queued Cast analytics record: the event and the session it belongs to (c).
public class b_2 {
    public final a_2 event;
    public long c;

    public b_2(a_2 event) {
        this.event = event;
    }
}
