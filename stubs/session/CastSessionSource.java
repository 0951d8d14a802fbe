package session;

// Stand-in for the Cast framework's CastSession as the player uses it: the device volume
// (0.0..1.0) and the RemoteMediaClient. No Cast device exists, so no session is ever made.
public class CastSessionSource {
    private double volume;
    private client.MediaClient mediaClient;

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) throws java.io.IOException {
        if (Double.isInfinite(volume) || Double.isNaN(volume)) {
            throw new IllegalArgumentException("Volume cannot be " + volume);
        }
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
