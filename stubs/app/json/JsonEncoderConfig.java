package app.json;

// Stand-in for Firebase encoders' JSON configuration: the encoders by class, the fallback and
// whether null values are left out.
public class JsonEncoderConfig {
    public final java.util.Map objectEncoders = new java.util.HashMap();
    /**
     * These maps start empty, unlike Firebase's JSON encoder builder, which registers encoders for
     * String, Boolean and Date.
     */
    public final java.util.Map valueEncoders = new java.util.HashMap();
    public Object fallback;
    public boolean skipNulls;
}
