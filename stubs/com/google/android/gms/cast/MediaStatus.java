package com.google.android.gms.cast;

// Stand-in for com.google.android.gms.cast.MediaStatus: the receiver's queue, rate, active tracks and custom data.
public class MediaStatus {
    public com.google.android.gms.cast.MediaQueueData queueData;
    public double playbackRate = 1.0;
    public long[] trackIds;
    public org.json.JSONObject customData;
}
