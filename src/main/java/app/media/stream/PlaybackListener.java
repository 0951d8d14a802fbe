/*
 * Callbacks through which playback reports start, stop, change and errors for an AdSession, plus
 * queries for duration and live state.
 */
package app.media.stream;

import audio.player.AdSession;

public interface PlaybackListener {

    long getDuration();

    void onError(AdSession session, int uriIndex, String uri);

    void onStart(AdSession session);

    void onStop(AdSession session);

    boolean isLive();

    void release();

    void onChange(AdSession session);
}
