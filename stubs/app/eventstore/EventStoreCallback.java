package app.eventstore;

// Stand-in for datatransport's SQLiteEventStore.Function as the merged hub MultiActionHandler
// implements it (apply to the database); the same as v1.f_2.
public interface EventStoreCallback extends v1.f_2 {
}
