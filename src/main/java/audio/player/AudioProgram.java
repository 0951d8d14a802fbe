/*
 * A job posted to CodecAudioPlayer's codec thread, where kind picks the work. The jobs are: tear
 * down the codec and track and quit the thread, report error 2001, or rebuild the track from the
 * stored format.
 */
package audio.player;

import android.media.AudioTrack;

/**
 * Work run on the player's codec thread. Kind 0 releases the decoder, the track and the thread;
 * kind 1 is the decode loop of the codec that has no MediaCodec (FLAC), which this build cannot
 * decode, so it reports that no decoder was found; kind 3 reopens the track after the alarm flag
 * changed, so the track takes the matching usage.
 */
public final class AudioProgram implements Runnable
{
	public final CodecAudioPlayer player;
	public final int kind;

	public AudioProgram(CodecAudioPlayer player, int kind)
	{
		this.player = player;
		this.kind = kind;
	}

	@Override
	public final void run()
	{
		switch (kind)
		{
			case 0:
				if (player.codec != null)
				{
					// stop throws if the codec is not in a running state; the exception is ignored
					// so that release and the thread quit still happen.
					try
					{
						player.codec.stop();
					}
					catch (Exception ignored)
					{
					}

					player.codec.release();
				}

				if (player.track != null)
				{
					try
					{
						player.track.stop();
					}
					catch (Exception ignored)
					{
					}

					player.track.release();
				}

				// Runs last, so both releases finish on this thread; quitSafely still runs
				// messages that are already due before the looper ends.
				player.codecThread.quitSafely();
				break;
			case 1:
				player.holder.reportError(2001, null);
				break;
			// Every kind other than 0 and 1 comes here.
			default:
				AudioTrack old = player.track;

				// Rebuilt only while the player is active. The new track is configured before the
				// old one is released, and it plays only when not suspended.
				if (old != null && player.active)
				{
					player.configureTrack(player.format);
					old.release();
					if (!player.suspended) player.track.play();
				}
				break;
		}
	}
}
