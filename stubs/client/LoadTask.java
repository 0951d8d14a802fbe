package client;

// Stand-in for RemoteMediaClient internal load task.
public class LoadTask {
}
