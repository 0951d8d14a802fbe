package app.serialize;

// Stand-in for Firebase encoders' EncodingException.
public class EncodingFailedException extends RuntimeException {
    public EncodingFailedException(String message) {
        super(message);
    }
}
