package app.castplayback;

// Stand-in for RemoteMediaClient internal task.
public class SessionTask {
}
