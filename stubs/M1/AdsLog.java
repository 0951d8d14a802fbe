package M1;

// Stand-in for the Mobile Ads internal logger.
public class AdsLog {
    public static void debug(String message) {
        android.util.Log.d("Ads", message);
    }
}
