package app.encoding;

// Stand-in for datatransport/firebase-encoders DataEncoder (config).
public class RequestEncoder {
}
