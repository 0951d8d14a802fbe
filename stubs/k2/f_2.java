package k2;

// Stand-in for Play services' GoogleApiAvailabilityLight (a = the Play services version the
// client needs).
public class f_2 {
    public static final int a = 12451000;
}
