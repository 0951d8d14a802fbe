package I1;

// Stand-in for the Mobile Ads core singleton (MobileAds.initialize) under another name; see
// I1.U0_2. The client is a local settings holder: nothing leaves the machine. Initialization
// completes at once and the waiting listeners are told on the main looper.
public class MobileAdsCore extends U0_2 {
    public final Object initLock = new Object();
    public final Object settingsLock = e;
    public boolean initializing;
    public boolean initialized;
    public final java.util.ArrayList pendingListeners = new java.util.ArrayList();
    public Client client;
    public A1.RequestConfig requestConfig = new A1.RequestConfig(-1, null, new java.util.ArrayList());

    public static MobileAdsCore getInstance() {
        return (MobileAdsCore) U0_2.e();
    }

    public void ensureClient(android.content.Context context) {
        if (client == null) {
            client = new Client();
            f = client;
        }
    }

    /** The initialization status: every adapter ready once initialized. */
    public java.util.Map<String, Boolean> currentStatus() {
        java.util.HashMap<String, Boolean> status = new java.util.HashMap<>();
        status.put("com.google.android.gms.ads.MobileAds", initialized);
        return status;
    }

    /**
     * Initialization completes at once, with no service or adapter started, unlike
     * MobileAds.initialize.
     */
    public void startInitialization(android.content.Context context) {
        synchronized (initLock) {
            initialized = true;
        }
        if (client != null && client.statusCallback != null) {
            client.statusCallback.run();
        }
    }

    // Stand-in for the Mobile Ads settings-manager service, kept locally.
    public static final class Client implements l0_2 {
        public StatusCallback statusCallback;
        public Object adapterCreator;
        public j1_2 configuration;
        public float volume = 1f;

        public void zzs(StatusCallback callback) throws android.os.RemoteException {
            statusCallback = callback;
        }

        public void zzo(Object creator) throws android.os.RemoteException {
            adapterCreator = creator;
        }

        @Override
        public void zzu(j1_2 configuration) throws android.os.RemoteException {
            this.configuration = configuration;
        }

        public void zzq(float volume) throws android.os.RemoteException {
            this.volume = volume;
        }
    }
}
