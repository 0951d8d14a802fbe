package com.google.android.gms.internal.play_billing;

// Stand-in for the protobuf-lite CodedOutputStream.computeTagSize (m0) inside Play Billing.
public class Z0_2 {
    public static int m0(int fieldNumber) {
        return com.google.android.gms.internal.ads.zzgyc.zzD(fieldNumber);
    }
}
