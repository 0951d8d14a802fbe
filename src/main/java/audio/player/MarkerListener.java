/*
 * Forwards each marker callback from the AudioTrack to the player, which re-arms the next marker;
 * periodic ticks are ignored.
 */
package audio.player;

import android.media.AudioTrack;

/**
 * When the track reaches the time of the next title change, reports it and arms the marker for
 * the one after.
 */
public final class MarkerListener implements AudioTrack.OnPlaybackPositionUpdateListener
{
	public final CodecAudioPlayer player;

	public MarkerListener(CodecAudioPlayer player)
	{
		this.player = player;
	}

	@Override
	public final void onMarkerReached(AudioTrack track)
	{
		// Reports the new title first, then moves the marker forward, so the listener sees this
		// change before the next one is scheduled.
		player.holder.listener.onTrackInfo(player.holder.session);
		player.updateMarker(track);
	}

	/**
	 * Empty because only the marker drives title updates.
	 */
	@Override
	public final void onPeriodicNotification(AudioTrack track)
	{
	}
}
