package com.google.android.gms.internal.cast;

// Stand-in for a built Cast analytics event: the session and its session-transfer part.
public class O0_2 {
    public final w0 session;
    public final I0_2 transfer;

    O0_2(w0 session, I0_2 transfer) {
        this.session = session;
        this.transfer = transfer;
    }
}
