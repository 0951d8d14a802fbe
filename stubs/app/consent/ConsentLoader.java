package app.consent;

// Stand-in for two builders that the shrinker merged: the consent SDK's loaders (their provider
// gives the form loader) and datatransport's event builder (add a metadata value, build the event).
public class ConsentLoader implements provider.Provider {
    private final java.util.LinkedHashMap<String, String> metadata = new java.util.LinkedHashMap<>();
    private final app.eventdata.MetadataValue base;

    /** The settings loader. */
    public ConsentLoader(InstanceValue app, LazyValue supplier, LazyValue handler, app.callback.SettingsStore store,
            app.gesture.GestureHelper formLoader, LazyValue executor) {
        this.base = null;
    }

    /** The form loader's provider. */
    public ConsentLoader(InstanceValue app, LazyValue network, LazyValue supplier, LazyValue executor, InstanceValue form,
            app.callback.ProviderChain chain) {
        this.base = null;
    }

    /** The builder of a copy of an event. */
    public ConsentLoader(app.eventdata.MetadataValue base) {
        this.base = base;
        metadata.putAll(base.metadata);
    }

    @Override
    public Object get() {
        return new FormLoader();
    }

    public ConsentLoader add(String name, String value) {
        metadata.put(name, value);
        return this;
    }

    public app.eventdata.MetadataValue build() {
        return new app.eventdata.MetadataValue(base.transportName, base.payload, base.eventMillis, metadata);
    }
}
