package y2;

// Stand-in for Firebase App Indexing internal (FirebaseAppIndex impl).
public class o_2 {
}
