package app.castapi;

// Stand-in for cast internal message router (channels).
public class MessageRouter {
}
