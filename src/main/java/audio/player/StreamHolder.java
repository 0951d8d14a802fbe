/*
 * Binds one AdSession to its CodecAudioPlayer and to the HttpHelper that writeChunk records into,
 * holding mute, gain, equalizer, fade and alarm settings for start to hand to the player. start
 * succeeds only once, after the session has a demuxer; stop deactivates the player, posts its
 * teardown to the codec thread and closes the recording helper on the helper's own thread. seekTo
 * passes a target to the player and waits briefly for it to be cleared.
 */
package audio.player;

import android.os.Handler;
import android.os.HandlerThread;

import java.nio.ByteBuffer;

import ntv.Tsunami;

import app.media.effects.OggPageBuilder;
import app.media.stream.StreamChunk;

public final class StreamHolder
{
	public final AdSession session;
	public final SessionListener listener;
	public CodecAudioPlayer codecPlayer = null;
	public HttpHelper httpHelper = null;
	public boolean muted = false;
	public int gainPercent = 0;
	public int[] eqBands = null;
	public FadeRamp fade = null;
	public boolean alarm = false;

	public StreamHolder(AdSession session, SessionListener listener)
	{
		this.listener = listener;
		this.session = session;
	}

	public final void stop()
	{
		CodecAudioPlayer self = codecPlayer;

		// Clearing active first makes a repeat stop skip this block and lets a writer blocked in
		// writeBuffer leave its loop at its next wake-up.
		if (self != null && self.active)
		{
			self.active = false;

			if (self.fadeHandler != null)
			{
				self.fadeHandler.removeCallbacksAndMessages(null);
				self.fadeHandler = null;
			}

			if (self.fadeThread != null)
			{
				self.fadeThread.quit();
				self.fadeThread = null;
			}

			// Type 5 has no MediaCodec, so Tsunami.dd is called for it; AudioProgram kind 0 then
			// runs on the codec thread.
			if (self.codec == null) Tsunami.dd(self.nativeHandle);
			self.codecHandler.post(new AudioProgram(self, 0));
		}

		HttpHelper helper = httpHelper;

		if (helper != null)
		{
			Handler handler = helper.handler;
			if (handler != null) handler.post(new AudioCommand(helper, 0));
			HandlerThread thread = helper.handlerThread;
			// quitSafely lets the posted close run before the looper ends.
			if (thread != null) thread.quitSafely();
			httpHelper = null;
		}

		HttpHelper remaining = httpHelper;

		if (remaining != null)
		{
			Handler handler = remaining.handler;
			if (handler != null) handler.post(new AudioCommand(remaining, 0));
			HandlerThread thread = remaining.handlerThread;
			if (thread != null) thread.quitSafely();
		}
	}

	public final void reportError(int code, String details)
	{
		listener.onError(session, code, details);
	}

	public final boolean seekTo(long position)
	{
		CodecAudioPlayer self = codecPlayer;

		if (self != null && self.active)
		{
			self.seekTarget = position;
			self.seekPending = false;
			self.suspended = false;

			try
			{
				// Wakes a writer blocked on pauseLock, then waits up to 1.5 s on stopLock; the
				// result is true only if seekTarget was cleared to null by then, and false with no
				// active player.
				synchronized (self.pauseLock)
				{
					self.pauseLock.notify();
				}
				synchronized (self.stopLock)
				{
					self.stopLock.wait(1500);
				}
			}
			catch (InterruptedException ignored)
			{
			}

			return self.seekTarget == null;
		}

		return false;
	}

	public final void start(int bufferSize) throws StreamException
	{
		if (codecPlayer == null && session.demuxer != null)
		{
			codecPlayer = new CodecAudioPlayer(bufferSize, session.id, this, session.demuxer, muted, gainPercent, eqBands, fade, alarm);

			// Type 5 has no MediaCodec, so the track is built at once from the demuxer-based
			// format and Tsunami.fi gets the channel count, type and reduced rate; other types
			// just start their codec.
			if (codecPlayer.codecType == 5)
			{
				codecPlayer.configureTrack(codecPlayer.format);
				Tsunami.fi(codecPlayer.nativeHandle, codecPlayer.channelCount, codecPlayer.codecType, codecPlayer.sampleRate / codecPlayer.sampleShift);
				codecPlayer.codecHandler.post(new AudioProgram(codecPlayer, 1));
			}
			else
			{
				codecPlayer.codec.start();
			}

			return;
		}

		// Reached when a player already exists or the session has no demuxer.
		throw new IllegalStateException();
	}

	public final void writeChunk(StreamChunk chunk, byte codecType)
	{
		if (chunk.header != null)
		{
			chunk.header.rewind();
			httpHelper.writeFrame(chunk.header, 0);
		}

		chunk.payload.limit(chunk.payloadLimit);

		ByteBuffer pagedPayload = null;

		// Types 3, 4 and 5 get a page built around the payload, passing the byte total after
		// adding this chunk's length and the incremented chunkCount.
		if (codecType == 5 || codecType == 4 || codecType == 3)
		{
			pagedPayload = OggPageBuilder.buildPage(new ByteBuffer[] {chunk.payload}, httpHelper.byteCount += chunk.length, ++httpHelper.chunkCount, false);
		}

		// Rewound so the whole payload is written after the page; the limit is then restored to
		// capacity.
		chunk.payload.rewind();
		if (pagedPayload != null) httpHelper.writeFrame(pagedPayload, 0);
		httpHelper.writeFrame(chunk.payload, chunk.timestamp);
		chunk.payload.limit(chunk.payload.capacity());
	}
}
