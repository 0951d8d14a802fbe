package client;

// Stand-in for RemoteMediaClient / CastSession internal task (id switch).
public class SessionTask {
}
