package castmedia;

// Stand-in for com.google.android.gms.cast.framework.media.NotificationOptions.
public class NotificationSettings {
}
