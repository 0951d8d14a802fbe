package app.work;

// Stand-in for datatransport's holder of the event store (store).
public class EventStoreHolder {
    public final Object store;

    public EventStoreHolder(Object store) {
        this.store = store;
    }
}
