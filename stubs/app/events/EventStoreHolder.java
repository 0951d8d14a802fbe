package app.events;

// Stand-in for datatransport's holder of its stores: the event store and the metrics store.
public class EventStoreHolder {
    public final Object eventStore;
    public final Object metricsStore;

    public EventStoreHolder(Object eventStore, Object metricsStore) {
        this.eventStore = eventStore;
        this.metricsStore = metricsStore;
    }
}
