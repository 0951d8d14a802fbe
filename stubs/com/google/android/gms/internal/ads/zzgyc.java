package com.google.android.gms.internal.ads;

// Stand-in for the protobuf-lite CodedOutputStream.computeTagSize (zzD) inside Mobile Ads.
public class zzgyc {
    public static int zzD(int fieldNumber) {
        int value = fieldNumber << 3;
        if ((value & -128) == 0) return 1;
        if ((value & -16384) == 0) return 2;
        if ((value & -2097152) == 0) return 3;
        if ((value & -268435456) == 0) return 4;
        return 5;
    }
}
