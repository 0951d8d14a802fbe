package z2;

// Stand-in for Firebase App Indexing Indexable.Builder ("Shortcut").
public class e_2 {
}
