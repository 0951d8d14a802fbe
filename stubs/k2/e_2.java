package k2;

// Stand-in for com.google.android.gms.common.GoogleApiAvailability (static d = instance; c()=isGooglePlayServicesAvailable).
public class e_2 {
}
