package com.google.android.datatransport.runtime.scheduling.jobscheduling;

// Stand-in for datatransport receiver (static a).
public class AlarmManagerSchedulerBroadcastReceiver {
}
