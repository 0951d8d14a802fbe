package i2;

// Stand-in for com.google.android.gms.cast.internal.Logger (CastContext.l).
public class b_2 {
}
