package com.google.android.gms.cast;

// Stand-in for Cast's MediaInfo: the media sent to a receiver (address, stream type, content
// type, metadata, duration, codec); the other values are unused and kept as given.
public class MediaInfo {
    public final String contentId;
    public final int streamType;
    public final String contentType;
    public final castmedia.CastMetadata metadata;
    public final long streamDuration;
    public final String hlsSegmentFormat;

    public MediaInfo(String contentId, int streamType, String contentType, castmedia.CastMetadata metadata, long streamDuration,
            java.util.List mediaTracks, Object textTrackStyle, String customData, java.util.List adBreaks, java.util.List adBreakClips,
            String entity, Object vastAdsRequest, long startAbsoluteTime, String contentUrl, String hlsSegmentFormatOld,
            String hlsSegmentFormat, String hlsVideoSegmentFormat) {
        if (contentId == null) {
            throw new IllegalArgumentException("content ID cannot be null");
        }
        this.contentId = contentId;
        this.streamType = streamType;
        this.contentType = contentType;
        this.metadata = metadata;
        this.streamDuration = streamDuration;
        // Cast's MediaInfo also keeps the tracks, custom data, ad breaks, entity and content URL;
        // this stub drops them.
        this.hlsSegmentFormat = hlsSegmentFormat;
    }
}
