package castmedia;

// Stand-in for com.google.android.gms.cast.MediaQueueData.
public class QueueData {
}
