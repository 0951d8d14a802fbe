package com.google.android.gms.cast;

// Stand-in for Cast MediaInfo.
public class MediaInfo {
}
