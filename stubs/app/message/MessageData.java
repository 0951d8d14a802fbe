package app.message;

// Stand-in for UMP internal message data.
public class MessageData {
}
