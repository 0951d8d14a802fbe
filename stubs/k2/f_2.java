package k2;

// Stand-in for com.google.android.gms.common.GoogleApiAvailabilityLight (static a = GOOGLE_PLAY_SERVICES_VERSION_CODE).
public class f_2 {
}
