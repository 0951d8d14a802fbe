package client;

// Stand-in for com.google.android.gms.cast.framework.media.RemoteMediaClient.
public class MediaClient {
}
