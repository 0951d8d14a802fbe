package app.serialize;

// Stand-in for com.google.firebase.encoders.EncodingException.
public class EncodingFailedException {
}
