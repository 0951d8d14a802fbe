package Y1;

// Stand-in for com.google.firebase.appindexing.FirebaseAppIndexingInvalidArgumentException.
public class b_2 {
}
