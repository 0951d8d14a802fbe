package k2;

// Stand-in for Play services' GoogleApiAvailability. The stand-ins in stubs/ are the services
// here, so they count as present (0, SUCCESS) for any required version.
public class e_2 {
    public static final e_2 d = new e_2();

    /** isGooglePlayServicesAvailable */
    public int c(android.content.Context context, int minVersion) {
        return minVersion <= f_2.a ? 0 : 2;
    }
}
