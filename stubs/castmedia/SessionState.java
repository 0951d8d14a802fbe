package castmedia;

// Stand-in for com.google.android.gms.cast.SessionState.
public class SessionState {
}
