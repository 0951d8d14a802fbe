package app.transport;

// Stand-in for datatransport's CCT backend settings: the read timeout and the request encoder.
// The upload address it would post to is never set here: nothing leaves the machine.
public class UploadBackend {
    public final int readTimeout;
    public final app.encoding.RequestEncoder encoder;

    public UploadBackend(int readTimeout, app.encoding.RequestEncoder encoder) {
        this.readTimeout = readTimeout;
        this.encoder = encoder;
    }
}
