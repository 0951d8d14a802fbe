package com.google.android.gms.internal.cast;

// Stand-in for the Cast framework's internal session-transfer analytics message (the transfer
// type), with o = toBuilder and z = set the transfer type.
public class I0_2 {
    public int transferType;

    public static I2_2 o(I0_2 message) {
        return new I2_2(message == null ? new I0_2() : message);
    }

    public static void z(I0_2 message, int transferType) {
        message.transferType = transferType;
    }

    I0_2 copy() {
        I0_2 copy = new I0_2();
        copy.transferType = transferType;
        return copy;
    }
}
