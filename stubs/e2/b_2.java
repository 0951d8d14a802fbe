package e2;

// Stand-in for com.google.android.gms.cast.framework.CastContext (d(ctx)=getSharedInstance, b()=getSessionManager, l = Logger).
public class b_2 {
}
