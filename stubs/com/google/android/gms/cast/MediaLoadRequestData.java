package com.google.android.gms.cast;

// Stand-in for com.google.android.gms.cast.MediaLoadRequestData: the media, queue, autoplay, position, rate, tracks and
// custom data of a load.
public class MediaLoadRequestData {
    public final com.google.android.gms.cast.MediaInfo mediaInfo;
    public final com.google.android.gms.cast.MediaQueueData queueData;
    public final Boolean autoplay;
    public final long currentTime;
    public final double playbackRate;
    public final long[] activeTrackIds;
    public final org.json.JSONObject customData;
    public final long requestId;

    public MediaLoadRequestData(com.google.android.gms.cast.MediaInfo mediaInfo, com.google.android.gms.cast.MediaQueueData queueData, Boolean autoplay, long currentTime,
            double playbackRate, long[] activeTrackIds, org.json.JSONObject customData, String credentials, String credentialsType,
            String atvCredentials, String atvCredentialsType, long requestId) {
        this.mediaInfo = mediaInfo;
        this.queueData = queueData;
        this.autoplay = autoplay;
        this.currentTime = currentTime;
        this.playbackRate = playbackRate;
        this.activeTrackIds = activeTrackIds;
        this.customData = customData;
        // Cast's MediaLoadRequestData also keeps the credentials and credentials type; this stub
        // drops all four credential arguments.
        this.requestId = requestId;
    }
}
