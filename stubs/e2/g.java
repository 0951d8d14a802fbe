package e2;

// Stand-in for com.google.android.gms.cast.framework.CastSession (class literal).
public class g {
}
