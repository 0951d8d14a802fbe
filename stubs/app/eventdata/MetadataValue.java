package app.eventdata;

// Stand-in for datatransport's EventInternal: an event (its source name, payload and time) with its
// metadata; createLoader gives a builder of a copy.
public class MetadataValue {
    public final String transportName;
    public final byte[] payload;
    public final long eventMillis;
    public final java.util.Map<String, String> metadata;

    public MetadataValue(String transportName, byte[] payload, long eventMillis, java.util.Map<String, String> metadata) {
        this.transportName = transportName;
        this.payload = payload;
        this.eventMillis = eventMillis;
        this.metadata = java.util.Collections.unmodifiableMap(new java.util.LinkedHashMap<>(metadata));
    }

    public app.consent.ConsentLoader createLoader() {
        return new app.consent.ConsentLoader(this);
    }
}
