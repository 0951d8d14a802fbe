package app.castplayback;

// Stand-in for com.google.android.gms.cast.framework.media.RemoteMediaClient.
public class RemotePlayback {
}
