package I1;

// Stand-in for the Mobile Ads internal flag registry (instance.flags.zza(flag) = flag value).
public class AdsRegistry {
    public static final AdsRegistry instance = new AdsRegistry();

    public final Flags flags = new Flags();

    public static final class Flags {
        public Object zza(com.google.android.gms.internal.ads.zzbel flag) {
            return flag.zze();
        }
    }
}
