package app.eventstore;

// Stand-in for one metadata value of a stored datatransport event.
public class EventMetadata {
    public final String name;
    public final String value;

    public EventMetadata(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
