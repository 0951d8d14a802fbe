package castmedia;

// Stand-in for com.google.android.gms.cast.framework.media.CastMediaOptions.
public class MediaSettings {
}
