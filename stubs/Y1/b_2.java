package Y1;

// Stand-in for Firebase App Indexing's FirebaseAppIndexingInvalidArgumentException.
public class b_2 extends Exception {
    public b_2(String message) {
        super(message);
    }
}
