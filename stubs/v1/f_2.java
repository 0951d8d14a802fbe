package v1;

// Stand-in for datatransport's SQLiteEventStore.Function: a step applied to a value (the database,
// a cursor) that gives a result.
public interface f_2 {
    Object apply(Object value);
}
