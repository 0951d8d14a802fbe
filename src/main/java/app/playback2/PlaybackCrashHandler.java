/*
 * Handles an uncaught exception on the playback thread. It drops the service's handler thread
 * reference, stops playback and creates a new handler thread. It then passes the exception message
 * to the stats collector when one exists.
 */
package app.playback2;

import com.solnera.vradio.PlaybackService;

import app.playback.SyncClient;

/**
 * Resets the playback thread after an uncaught exception and reports the exception message.
 */
public final class PlaybackCrashHandler implements Thread.UncaughtExceptionHandler {

  public final PlaybackService service;

  public PlaybackCrashHandler(PlaybackService service) {
    this.service = service;
  }

  @Override
  public final void uncaughtException(Thread thread, Throwable e) {
    final PlaybackService svc = this.service;
    svc.handlerThread = null;
    svc.stopPlayback(0, false);
    svc.initHandlerThread();
    // getMessage can be null for exceptions built without a message; the value is queued as is.
    final String message = e.getMessage();
    SyncClient sc = svc.statsCollector;
    if (sc != null) {
      sc.queueMessage(message, true);
    }
  }

}
