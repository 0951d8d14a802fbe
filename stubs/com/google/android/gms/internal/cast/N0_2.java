package com.google.android.gms.internal.cast;

// Stand-in for the builder of a Cast analytics event: d/e read and set its session-transfer part,
// a builds the event (O0_2).
public class N0_2 {
    private final w0 session;
    private I0_2 transfer = new I0_2();

    N0_2(w0 session) {
        this.session = session;
    }

    public I0_2 d() {
        return transfer;
    }

    public void e(I0_2 transfer) {
        this.transfer = transfer;
    }

    public Object a() {
        return new O0_2(session, transfer);
    }
}
