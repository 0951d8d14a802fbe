package app.ui;

// Stand-in for datatransport SQLiteEventStore query Function (ctor(int)) – mis-named.
public class ContextQuery {
}
