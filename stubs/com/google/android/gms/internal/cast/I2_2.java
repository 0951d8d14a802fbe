package com.google.android.gms.internal.cast;

// Stand-in for the builder of the session-transfer analytics message (I0_2): c copies the message
// before a change, o is the message being built, a builds it.
public class I2_2 {
    public Object o;

    I2_2(I0_2 message) {
        this.o = message;
    }

    public void c() {
        o = ((I0_2) o).copy();
    }

    public Object a() {
        return o;
    }
}
