package u3;

// Stand-in for Firebase App Indexing Thing.zza metadata.
public class h_2 {
}
