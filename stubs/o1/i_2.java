package o1;

// Stand-in for com.google.android.datatransport.runtime.TransportContext (static a()=builder).
public class i_2 {
}
