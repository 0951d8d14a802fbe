package I1;

// Stand-in for the Mobile Ads initialization-status callback: when initialization completes it
// ends the "initializing" state and runs each waiting listener on the main looper.
public class StatusCallback implements Runnable {
    public final MobileAdsCore ads;

    public StatusCallback(MobileAdsCore ads) {
        this.ads = ads;
    }

    @Override
    public void run() {
        final java.util.ArrayList listeners;
        synchronized (ads.initLock) {
            ads.initializing = false;
            listeners = new java.util.ArrayList(ads.pendingListeners);
            ads.pendingListeners.clear();
        }
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            for (Object listener : listeners) {
                ((app.ui.VolumeInitializer) listener).applyVolume();
            }
        });
    }
}
