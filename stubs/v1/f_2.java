package v1;

// Stand-in for datatransport SQLiteEventStore.Function interface.
public class f_2 {
}
