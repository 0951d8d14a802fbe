package com.google.android.datatransport.runtime.scheduling.jobscheduling;

// Stand-in for datatransport's alarm receiver that would start an upload. No upload alarm is ever
// set here (nothing leaves the machine). a counts the alarms received.
public class AlarmManagerSchedulerBroadcastReceiver extends android.content.BroadcastReceiver {
    public static int a;

    @Override
    public void onReceive(android.content.Context context, android.content.Intent intent) {
        a++;
    }
}
