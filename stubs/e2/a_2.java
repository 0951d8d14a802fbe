package e2;

// Stand-in for com.google.android.gms.cast.framework.CastButtonFactory (static a = registered buttons list).
public class a_2 {
}
