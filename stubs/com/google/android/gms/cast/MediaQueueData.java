package com.google.android.gms.cast;

// Stand-in for com.google.android.gms.cast.MediaQueueData.
public class MediaQueueData {
}
