package app.castconnect;

// Stand-in for RemoteMediaClient (togglePlayback/isConnected/getPosition/getDuration).
public class CastConnection {
}
