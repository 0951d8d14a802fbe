package app.castmedia;

// Stand-in for Cast.MessageReceivedCallback (onMessage).
public interface MessageChannel {
    void onMessage(String message);
}
