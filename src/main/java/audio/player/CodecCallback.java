/*
 * The asynchronous MediaCodec callbacks for CodecAudioPlayer. Input buffers are filled from
 * player.reader, output buffers are written to player.track, and a format change rebuilds the
 * track. A pending seek is applied on the next input buffer, after which threads waiting on
 * stopLock are woken. Every callback does nothing once player.active is false.
 */
package audio.player;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import app.media.stream.StreamChunk;

/**
 * The decoder's callbacks: fills its input with frames read back from the stream cache (and
 * hands them to the recording), writes its output to the AudioTrack and reports its errors.
 * Kind 0 is set without a handler (before API 23), kind 1 runs on the player's codec thread.
 */
public final class CodecCallback extends MediaCodec.Callback
{
	public final CodecAudioPlayer player;
	public final int kind;
	/**
	 * Set on the first empty read, so onPlaybackEnded fires once per stall and not on every 20 ms
	 * retry.
	 */
	public boolean starved = false;

	public CodecCallback(CodecAudioPlayer player, int kind)
	{
		this.player = player;
		this.kind = kind;
	}

	@Override
	public final void onInputBufferAvailable(MediaCodec codec, int index)
	{
		if (!player.active) return;
		Long target = player.seekTarget;

		if (target != null)
		{
			// Timeshift: the cache is read again from the nearest second before the target.
			long seconds = player.holder.session.demuxer.seekToOffset(target);
			// seekToOffset gives whole seconds; the reader restarts there, and offsetSeconds keeps
			// that start.
			player.reader.restart(seconds);
			player.offsetSeconds = seconds;

			if (player.track != null)
			{
				// Pause and flush discard audio queued before the seek, so none of it is heard
				// afterwards.
				player.track.pause();
				player.track.flush();
				if (!player.suspended) player.track.play();
			}

			// Cleared before the notify, so a thread woken on stopLock sees the seek as done.
			player.seekTarget = null;

			synchronized (player.stopLock)
			{
				player.stopLock.notifyAll();
			}
		}

		StreamChunk chunk;

		try
		{
			chunk = player.reader.next();
		}
		catch (RuntimeException e)
		{
			player.holder.reportError(-1, CodecAudioPlayer.describeError(player, e));
			return;
		}

		if (chunk == null)
		{
			// The decoder has played all that is buffered: wait for more.
			if (!starved)
			{
				// Only the first empty read of a stall reports the end.
				starved = true;
				player.holder.listener.onPlaybackEnded(player.holder.session);
			}

			// The same buffer index is tried again after 20 ms on the codec handler.
			player.codecHandler.postDelayed(() -> onInputBufferAvailable(codec, index), 20);
			return;
		}

		starved = false;

		try
		{
			ByteBuffer input = codec.getInputBuffer(index);
			input.clear();
			// Position and limit are reset, so the whole payload up to payloadLimit is copied even
			// if the buffer was read before.
			chunk.payload.position(0);
			chunk.payload.limit(chunk.payloadLimit);
			input.put(chunk.payload);
			codec.queueInputBuffer(index, 0, chunk.payloadLimit, chunk.timestamp, 0);
		}
		catch (IllegalStateException e)
		{
			// The codec was released meanwhile.
			return;
		}

		// The frame goes to the recording only after it was queued.
		if (player.holder.httpHelper != null) player.holder.writeChunk(chunk, player.codecType);
	}

	@Override
	public final void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info)
	{
		if (!player.active) return;

		try
		{
			ByteBuffer output = codec.getOutputBuffer(index);

			if (player.track == null)
			{
				// The track is created lazily on the first output, from the format the player was
				// configured with.
				player.configureTrack(player.format);
				if (!player.suspended) player.track.play();
			}

			if (output != null && info.size > 0)
			{
				// The limit is set before the position, so an offset beyond the old limit does not
				// throw.
				output.limit(info.offset + info.size);
				output.position(info.offset);
				// slice gives writeBuffer only the decoded bytes, starting at index 0.
				CodecAudioPlayer.writeBuffer(player, output.slice(), true);
			}

			// Released without rendering, because the audio is played through the track and not
			// through a surface.
			codec.releaseOutputBuffer(index, false);
		}
		catch (IllegalStateException e)
		{
			// The codec was released meanwhile.
		}
	}

	@Override
	public final void onError(MediaCodec codec, MediaCodec.CodecException e)
	{
		player.holder.reportError(2002, CodecAudioPlayer.describeError(player, e));
	}

	@Override
	public final void onOutputFormatChanged(MediaCodec codec, MediaFormat format)
	{
		// A format without rate or channels keeps the one the decoder was configured with.
		if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE) && format.containsKey(MediaFormat.KEY_CHANNEL_COUNT))
		{
			// The old track is released before the new one is configured.
			if (player.track != null) player.track.release();
			player.track = null;
			player.configureTrack(format);
			if (!player.suspended) player.track.play();
		}
	}
}
