package app.castcontrol;

// Stand-in for cast framework media session manager (zzbm: remotePlayback, castOptions, castConnection).
public class PlaybackController {
}
