package castmedia;

// Stand-in for the Cast framework's NotificationOptions.Builder.
public class NotificationSettingsBuilder {
    public String targetActivityClassName;
    public long skipStepMs = 30000L;

    public NotificationSettings build() {
        return new NotificationSettings(targetActivityClassName, skipStepMs);
    }
}
