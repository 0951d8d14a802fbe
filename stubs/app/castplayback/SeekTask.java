package app.castplayback;

// Stand-in for RemoteMediaClient internal seek task.
public class SeekTask {
}
