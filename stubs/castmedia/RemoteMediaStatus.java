package castmedia;

// Stand-in for Cast's MediaStatus: the receiver's queue, rate, active tracks and custom data.
public class RemoteMediaStatus {
    public com.google.android.gms.cast.MediaQueueData queueData;
    public double playbackRate = 1.0;
    public long[] trackIds;
    public org.json.JSONObject customData;
}
