package K2;

// Stand-in for Firebase App Indexing internal (zzl/zze; b, l()).
public class n_2 {
}
