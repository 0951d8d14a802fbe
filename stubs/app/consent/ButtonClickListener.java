package app.consent;

// Stand-in for the consent SDK's form button callback: runs the message's action on the handler's
// thread.
public class ButtonClickListener implements Runnable {
    private final app.message.MessageData message;
    private final int kind;

    public ButtonClickListener(app.message.MessageData message, int kind) {
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (message != null && message.action != null) {
            message.action.run();
        }
    }
}
