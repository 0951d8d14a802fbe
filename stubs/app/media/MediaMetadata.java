package app.media;

// Stand-in for com.google.android.gms.cast.MediaMetadata.
public class MediaMetadata {
}
