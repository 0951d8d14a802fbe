package app.playback2;

import com.solnera.vradio.FilePlaybackService;

import audio.player.AdSession;

/**
 * Releases either a session (kind 0) or a file playback service (any other kind).
 */
public final class TaskRunnable implements Runnable {

  public final Object target;
  public final int kind;

  public TaskRunnable(final Object target, final int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    // Kind 0 expects an AdSession target; any other kind must carry a FilePlaybackService, or the
    // cast throws.
    switch (this.kind) {
      case 0:
        ((AdSession)(this.target)).close();
        break;
      default:
        ((FilePlaybackService)(this.target)).releasePlayer();
        break;
    }
  }
}
