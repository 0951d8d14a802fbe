package y2;

// Stand-in for Firebase App Indexing internal task (api, indexable).
public class m_2 {
}
