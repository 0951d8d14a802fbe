package com.google.android.gms.internal.ads;

// Stand-in for a Mobile Ads internal flag (zze() = its value). Every flag is off.
public class zzbel {
    public static final zzbel zza = new zzbel(false);
    public static final zzbel zzb = new zzbel(false);

    private final boolean value;

    public zzbel(boolean value) {
        this.value = value;
    }

    public Object zze() {
        return value;
    }
}
