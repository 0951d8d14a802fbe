package castlaunch;

// Stand-in for com.google.android.gms.cast.LaunchOptions.
public class LaunchSettings {
}
