package app.ui2;

// Stand-in for datatransport cursor Function (readCursor) – mis-named.
public class QueryHandler {
}
