package castmedia;

// Stand-in for com.google.android.gms.cast.MediaStatus.
public class RemoteMediaStatus {
}
