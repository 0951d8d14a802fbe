package castmedia;

// Stand-in for com.google.android.gms.cast.MediaMetadata (checkKeyType, bundle, images).
public class CastMetadata {
}
