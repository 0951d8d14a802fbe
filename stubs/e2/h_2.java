package e2;

// Stand-in for com.google.android.gms.cast.framework.SessionManager (a()=addSessionManagerListener, c()=getCurrentCastSession).
public class h_2 {
}
