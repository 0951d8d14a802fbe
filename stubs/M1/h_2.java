package M1;

// Stand-in for the Mobile Ads internal holder of its UI-thread executor (a).
public class h_2 {
    public static final com.google.android.gms.internal.ads.zzfxd a = new com.google.android.gms.internal.ads.zzfxd();
}
