package y2;

// Stand-in for Firebase App Indexing internal api client.
public class n_2 {
}
