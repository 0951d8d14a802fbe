package app.work;

// Stand-in for datatransport holder (store).
public class EventStoreHolder {
}
