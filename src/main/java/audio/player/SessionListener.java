/*
 * Receives a session's track info, end of playback, and coded errors.
 */
package audio.player;

public interface SessionListener
{
	void onTrackInfo(AdSession session);

	void onPlaybackEnded(AdSession session);

	void onError(AdSession session, int code, String details);
}
