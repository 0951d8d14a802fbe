package u3;

// Stand-in for Firebase App Indexing internal IndexablesParcel (zza).
public class f_2 {
}
