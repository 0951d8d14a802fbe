package ads;

// Stand-in for the Mobile Ads InterstitialAd (load); see N1.a_2. No ad comes from a network: the
// load fails and the callback hears so on the main looper.
public abstract class AdObject extends N1.a_2 {
    public static void load(android.content.Context context, String adUnitId, A1.g request, ads.AdLoadCallback callback) {
        com.google.android.gms.internal.ads.AdNetwork.failLoad(callback);
    }
}
