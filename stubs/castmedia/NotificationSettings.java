package castmedia;

// Stand-in for the Cast framework's NotificationOptions: the activity a media notification opens
// and the skip step of its forward and rewind actions.
public class NotificationSettings {
    public final String targetActivityClassName;
    public final long skipStepMs;

    NotificationSettings(String targetActivityClassName, long skipStepMs) {
        this.targetActivityClassName = targetActivityClassName;
        this.skipStepMs = skipStepMs;
    }
}
