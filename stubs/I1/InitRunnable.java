/*
 * Runs ads.startInitialization(context) and ignores the int argument.
 */
package I1;

// Stand-in for the Mobile Ads background initialization Runnable.
public class InitRunnable implements Runnable {
    private final MobileAdsCore ads;
    private final android.content.Context context;

    public InitRunnable(MobileAdsCore ads, android.content.Context context, int unused) {
        this.ads = ads;
        this.context = context;
    }

    @Override
    public void run() {
        ads.startInitialization(context);
    }
}
