package I1;

// Stand-in for the Mobile Ads core singleton (e() = instance; e = lock, f = settings service,
// g = request configuration). No service is ever connected (f stays null).
public class U0_2 {
    private static U0_2 instance;

    public final Object e = new Object();
    public l0_2 f;
    public A1.s_2 g = new A1.s_2(-1, null, new java.util.ArrayList());

    public static synchronized U0_2 e() {
        if (instance == null) {
            instance = new MobileAdsCore();
        }
        return instance;
    }
}
