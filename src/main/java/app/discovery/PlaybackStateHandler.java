/*
 * Polls now-playing text for the current station on a background looper every 20 seconds while
 * playback is active. When the text changes, it posts a TaskRunner to the Handler of the thread
 * that built it. Mode 0, set by the service constructor, also requires the service's
 * isPlaybackActive; mode 1 checks only StationPlayer.currentSource. Callers start or restart the
 * loop by removing and sending message 0.
 */
package app.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.model.ImageStyle;
import app.model.Label;
import app.model.Station2;
import app.playback.StationPlayer;
import app.ui.TaskRunner;

public final class PlaybackStateHandler extends Handler {
    public Context context;
    public Handler handler;
    public Station2 station = null;
    public int mode;

    public PlaybackStateHandler(PlaybackService2 service, HandlerThread thread) {
        super(thread.getLooper());
        mode = 0;
        context = service;
        // The no-argument Handler binds to the constructing thread's looper. From ensureSession,
        // that is the service's main thread, so TaskRunner posts land there.
        handler = new Handler();
    }

    public PlaybackStateHandler(Context context, HandlerThread thread) {
        super(thread.getLooper());
        mode = 1;
        this.context = context;
        handler = new Handler();
    }

    public PlaybackStateHandler(HandlerThread thread) {
        super(thread.getLooper());
    }

    public final Station2 resolveStation() {
        switch (mode) {
            case 0:
                StationPlayer.loadPreferences((PlaybackService2) context);
                return StationPlayer.currentStation;
            default:
                StationPlayer.loadPreferences(context);
                return StationPlayer.currentStation;
        }
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            // Stations are compared by reference; on a switch, the old station's description is
            // cleared so its stale text is not kept.
            if (station != resolveStation()) {
                if (station != null)
                    station.description = null;
                station = resolveStation();
            }
            // Returning here, being inactive, or any caught exception skips the reschedule, so the
            // loop stops until message 0 is sent again.
            if (station == null)
                return;

            var isPlaybackActive = false;

            switch (mode) {
                case 0:
                    var service = (PlaybackService2) context;
                    isPlaybackActive = service.isPlaybackActive();
                    if (isPlaybackActive) {
                        StationPlayer.loadPreferences(service);
                        isPlaybackActive = StationPlayer.currentSource != 0;
                    }
                    break;
                default:
                    StationPlayer.loadPreferences(context);
                    isPlaybackActive = StationPlayer.currentSource != 0;
                    break;
            }

            if (isPlaybackActive) {
                var style = station.getImageStyle();

                if (style.type == 4) {
                    style.url = station.getSelectedStreamName();
                }
                var newDescription = new Label(ImageStyle.fetchNowPlaying(style), false);

                // The current station is checked again after the fetch, so a result for a station
                // that is no longer current is dropped. An equal label posts nothing but still
                // reschedules.
                if ((station == resolveStation()) &&
                        !newDescription.equals(station.description)) {
                    station.description = newDescription;
                    switch (mode) {
                        case 0:
                            handler.post(new TaskRunner(this, 15, station));
                            break;
                        default:
                            handler.post(new TaskRunner(this, 21, station));
                            break;
                    }
                }

                // refresh again in 20 seconds while playing
                removeMessages(0);
                sendEmptyMessageDelayed(0, 20000);
            }
        } catch (Exception e) {
        }
    }
}
