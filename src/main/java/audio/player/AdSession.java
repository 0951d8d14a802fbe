/*
 * Holds one playback session: a counter-issued id, fixed display data, and links to the demuxer
 * feeding it and the StreamHolder playing it. Timing, stall and fade methods reach through the
 * holder to its CodecAudioPlayer, and sessions compare equal only when their ids match.
 */
package audio.player;

import java.util.concurrent.atomic.AtomicInteger;

import app.media.stream.AudioDemuxer;
import app.model.AudioInfo;
import app.model.ImageStyle;

public final class AdSession
{
	public final int id;
	public static final AtomicInteger counter = new AtomicInteger(0);
	public final int sessionType;
	public final String title;
	public final AudioInfo info;
	public final ImageStyle style;
	public volatile int state = 0;
	public RecordingSettings settings;
	public StreamHolder holder;
	public AudioDemuxer demuxer;

	public AdSession()
	{
		id = counter.incrementAndGet();
		sessionType = 0;
		title = null;
		info = null;
		style = null;
	}

	public AdSession(int sessionType, String title, AudioInfo info, ImageStyle style)
	{
		id = counter.incrementAndGet();
		this.sessionType = sessionType;
		this.title = title;
		this.info = info;
		this.style = style;
	}

	public final double playedSeconds()
	{
		if (holder != null && holder.codecPlayer != null)
		{
			// Head frames are divided by the reduced track rate, e.g. 44100 Hz with sampleShift 2
			// gives 22050 frames per second, and the seek offset is added.
			return holder.codecPlayer.offsetSeconds + CodecAudioPlayer.playedSeconds(holder.codecPlayer.track, holder.codecPlayer.sampleRate / holder.codecPlayer.sampleShift);
		} else return 0;
	}

	public final int paddedLength()
	{
		if (demuxer == null) return 0;
		// Rounds elapsed time up to a multiple of granuleSize, which must be nonzero: 10 s with
		// granule 4 gives 9/4+1=3, so 12; 8 s gives 8; 0 s gives 4.
		int elapsed = (int)demuxer.elapsedSeconds - 1;
		int shift = demuxer.granuleSize;
		return shift * (elapsed / shift + 1);
	}

	public final boolean isStalled()
	{
		// False without a holder; otherwise stalled when no player exists yet, a seek is pending
		// or playback is suspended.
		return holder != null && (holder.codecPlayer != null && holder.codecPlayer.seekPending || holder.codecPlayer == null || holder.codecPlayer.suspended);
	}

	@Override public final boolean equals(Object obj)
	{
		return obj instanceof AdSession && ((AdSession)obj).id == id;
	}

	public final void close()
	{
		if (demuxer != null && demuxer.readyForData)
		{
			demuxer.readyForData = false;
			demuxer.reset();
		}

		if (holder != null)
		{
			holder.stop();
		}
	}

	public final void setFade(FadeRamp fade)
	{
		if (holder == null) throw new IllegalStateException();
		// Kept on the holder so a player built later by StreamHolder.start receives it too.
		holder.fade = fade;
		if (holder.codecPlayer != null) holder.codecPlayer.setFade(fade);
	}
}
