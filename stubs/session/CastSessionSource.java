package session;

// Stand-in for the Cast framework's CastSession as the player uses it: the device volume
// (0.0..1.0) and the RemoteMediaClient, which a session has from its start (e2.h_2.start).
public class CastSessionSource {
    private double volume;
    private final client.MediaClient mediaClient = new client.MediaClient();

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) throws java.io.IOException {
        if (Double.isInfinite(volume) || Double.isNaN(volume)) {
            throw new IllegalArgumentException("Volume cannot be " + volume);
        }
        // mediaClient is always set, so this never throws, unlike a disconnected Cast session.
        if (mediaClient == null) {
            throw new java.io.IOException("Not connected to a device");
        }
        this.volume = Math.max(0.0, Math.min(1.0, volume));
    }

    /** getRemoteMediaClient */
    public client.MediaClient getMediaClient() {
        return mediaClient;
    }
}
