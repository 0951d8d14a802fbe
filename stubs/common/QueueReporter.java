package common;

// Stand-in for the Mobile Ads internal reporter of pending request queues: writes each queue's
// size to the Android log; nothing is reported anywhere.
public class QueueReporter {
    public void report(com.google.android.gms.internal.ads.zzdsh source, java.util.ArrayDeque queue, String label) {
        android.util.Log.d("AdsQueue", label + " " + queue.size());
    }
}
