package app.encoding;

// Stand-in for Firebase encoders' DataEncoder: its configuration (config).
public class RequestEncoder {
    public final Object config;

    public RequestEncoder(Object config) {
        this.config = config;
    }
}
