package app.transport;

// Stand-in for datatransport CctTransportBackend (readTimeout, encoder).
public class UploadBackend {
}
