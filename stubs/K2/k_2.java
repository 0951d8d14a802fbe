package K2;

// Stand-in for Firebase App Indexing internal (FirebaseAppIndex impl zzc(api,api)).
public class k_2 {
}
