package com.google.android.gms.internal.cast;

// Stand-in for the protobuf-lite CodedOutputStream.computeTagSize (M) inside the Cast framework.
public class E2_2 {
    public static int M(int fieldNumber) {
        return com.google.android.gms.internal.ads.zzgyc.zzD(fieldNumber);
    }
}
