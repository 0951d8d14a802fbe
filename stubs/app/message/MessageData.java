package app.message;

// Stand-in for the consent SDK's form message: the action it asks for (run when its button is
// pressed).
public class MessageData {
    public final Runnable action;

    public MessageData(Runnable action) {
        this.action = action;
    }
}
