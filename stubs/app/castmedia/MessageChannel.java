package app.castmedia;

// Stand-in for Cast.MessageReceivedCallback (onMessage).
public class MessageChannel {
}
