package y2;

// Stand-in for Firebase App Indexing's FirebaseAppIndex: holds its client (a).
public class o_2 {
    public final n_2 a;

    public o_2(n_2 a) {
        this.a = a;
    }
}
