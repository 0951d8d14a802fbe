/*
 * Decodes one session's audio stream and plays the PCM through an AudioTrack. The constructor
 * picks a frame reader from the demuxer's codec type, builds a MediaFormat with the codec headers
 * and, for every type but 5, configures a MediaCodec whose callbacks run on a dedicated handler
 * thread. Decoded buffers pass through writeBuffer, which blocks while suspended or seeking,
 * applies gain and equalizer, and writes to the track that configureTrack builds. A fade thread
 * sets volume from a FadeRamp, and updateMarker arms a track marker at the next segment boundary.
 */
package audio.player;

import app.consent.FrameReader;
import app.media.stream.AudioDemuxer;
import app.media.stream.OggStreamReader;
import app.tasks.TextJoiner;
import app.ui2.TaskRunnable;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import androidx.appcompat.widget.d0_2;

import java.nio.ByteBuffer;
import java.util.Map;

import ntv.Tsunami;

public final class CodecAudioPlayer
{
	public final StreamHolder holder;
	public final int bufferSize;
	/**
	 * Set from the codec id, which StreamHolder passes as the session id; the native calls that
	 * take a handle receive it.
	 */
	public final int nativeHandle;
	public final FrameReader reader;
	public final MediaCodec codec;
	public int sampleRate;
	/**
	 * writeBuffer waits on pauseLock; startPlayback and StreamHolder.seekTo notify it.
	 */
	public final Object pauseLock = new Object();
	public final Object stopLock = new Object();
	public boolean active = true;
	public boolean suspended = true;
	public boolean seekPending = false;
	public double offsetSeconds = 0;
	/**
	 * Set by StreamHolder.seekTo, which treats the seek as done only once this is back to null.
	 */
	public volatile Long seekTarget = null;
	public final byte codecType;
	public int channelCount = 2;
	/**
	 * Factor by which the track rate sits below the decoded rate; configureTrack doubles it on
	 * each failed attempt and does not reset it.
	 */
	public int sampleShift = 1;
	public MediaFormat format;
	public final CodecCallback legacyCallback;
	public final CodecCallback handlerCallback;
	public AudioTrack track;
	public float gain;
	public boolean muted;
	public FadeRamp fade = null;
	public Handler fadeHandler = null;
	public HandlerThread fadeThread = null;
	public int[] eqBands = new int[5];
	public boolean eqDirty = false;
	public final HandlerThread codecThread;
	public final Handler codecHandler;
	public boolean alarmStream;

	public CodecAudioPlayer(int bufferSize, int codecId, StreamHolder holder, AudioDemuxer frameData,
					 boolean muted, int gainPercent, int[] eqGains, FadeRamp fade,
					 boolean alarmStream) throws StreamException
	{
		this.legacyCallback = new CodecCallback(this, 0);
		this.handlerCallback = new CodecCallback(this, 1);
		this.bufferSize = bufferSize;
		this.nativeHandle = codecId;
		this.holder = holder;
		this.codecType = frameData.codecType;

		// Types 1, 2 and 7 use a plain FrameReader; types 3, 4 and 5 read the first four bytes to
		// pick the Ogg reader; anything else fails with code 1003.
		if (this.codecType == 1 || this.codecType == 2 || this.codecType == 7)
		{
			reader = new FrameReader(frameData);
		}
		else
			if (codecType == 3 || codecType == 4 || codecType == 5)
		{
			ByteBuffer marker = ByteBuffer.allocate(4);

			// Ogg page signature
			if (frameData.fillBuffer(marker, 4, false) == 4 && marker.getInt(0) == 0x4f676753)
			{
				reader = new OggStreamReader(frameData);
			}
			else reader = new FrameReader(frameData);
		}
		else throw new StreamException(1003);

		this.muted = muted;
		// 0 percent gives 1.0, which writeBuffer skips; 50 percent gives 1.5.
		this.gain = gainPercent / 100f + 1;
		// A null array is allowed: writeBuffer then sends 0 for every band and skips the
		// per-buffer native call.
		this.eqBands = eqGains;
		eqDirty = true;
		// Runs before any track exists, so volume set from here reaches nothing until
		// configureTrack assigns the track.
		setFade(fade);
		this.alarmStream = alarmStream;
		codecThread = new HandlerThread("cht", Process.THREAD_PRIORITY_BACKGROUND);
		codecThread.start();
		codecHandler = new Handler(codecThread.getLooper());
		String mime;

		switch (frameData.codecType)
		{
			case 1:
				mime = MediaFormat.MIMETYPE_AUDIO_MPEG;
				break;
			case 2:
				mime = MediaFormat.MIMETYPE_AUDIO_AAC;
				break;
			case 3:
				mime = MediaFormat.MIMETYPE_AUDIO_VORBIS;
				break;
			case 4:
				mime = MediaFormat.MIMETYPE_AUDIO_OPUS;
				break;
			case 5:
				mime = MediaFormat.MIMETYPE_AUDIO_FLAC;
				break;
			case 7:
				mime = MediaFormat.MIMETYPE_AUDIO_RAW;
				break;
			default:
				throw new StreamException(1003);
		}

		MediaFormat params = MediaFormat.createAudioFormat(mime, frameData.sampleRate, frameData.channelCount);

		// Header buffers are rewound so the codec reads each from its start; absent ones are left
		// out.
		if (frameData.identificationHeader != null)
		{
			frameData.identificationHeader.rewind();
			params.setByteBuffer("csd-0", frameData.identificationHeader);
		}

		if (frameData.setupHeader != null)
		{
			frameData.setupHeader.rewind();
			params.setByteBuffer("csd-1", frameData.setupHeader);
		}

		if (frameData.opusHeader != null)
		{
			frameData.opusHeader.rewind();
			params.setByteBuffer("csd-2", frameData.opusHeader);
		}

		this.format = params;

		// Type 5 gets no MediaCodec; StreamHolder.start and stop drive it through native calls
		// instead.
		if (codecType == 5)
		{
			this.codec = null;
		}
		else
		{
			String decoderName = new MediaCodecList(MediaCodecList.REGULAR_CODECS).findDecoderForFormat(params);
			if (decoderName == null)
			{
				// Fallback when findDecoderForFormat finds none: the first non-encoder listing the
				// same MIME type wins.
				for (int i = 0; i < MediaCodecList.getCodecCount(); i++)
				{
					MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
					if (!info.isEncoder())
					{
						String[] types = info.getSupportedTypes();
						for (String type : types)
						{
							if (type.equals(params.getString(MediaFormat.KEY_MIME)))
							{
								decoderName = info.getName();
								break;
							}
						}

						if (decoderName != null) break;
					}
				}
			}

			// 2001 means no decoder for the MIME type; 2002 means the named decoder could not be
			// created.
			if (decoderName == null) throw new StreamException(2001);

			MediaCodec codec;

			try
			{
				codec = MediaCodec.createByCodecName(decoderName);
			}
			catch (Exception e)
			{
				throw new StreamException(2002);
			}

			this.codec = codec;

			// Before API 23 the callback cannot take a handler, so it runs on the calling thread's
			// looper. The callback is set before configure, as MediaCodec asks.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			{
				codec.setCallback(legacyCallback);
			}
			else
			{
				codec.setCallback(handlerCallback, codecHandler);
			}
			codec.configure(params, null, null, 0);
		}
	}

	public static String describeError(CodecAudioPlayer self, Exception e)
	{
		// StreamException yields null, CodecException its diagnostic info, and anything else the
		// simple class name and message.
		return e instanceof StreamException ? null : (e instanceof MediaCodec.CodecException ? ((MediaCodec.CodecException)e).getDiagnosticInfo() : TextJoiner.concat3(e.getClass().getSimpleName(), " ", e.getMessage()));
	}

	public static int writeBuffer(CodecAudioPlayer player, ByteBuffer buffer, boolean pcm)
	{
		// Inactive players and empty buffers write nothing and return 0.
		if (!player.active || buffer.remaining() <= 0) return 0;

		// The 10-second wait rechecks the flags even without a notify, so StreamHolder.stop
		// clearing active ends the loop at the next wake-up; interrupts are swallowed.
		while (player.active && (player.suspended || player.seekPending))
		{
			try
			{
				synchronized (player.pauseLock)
				{
					player.pauseLock.wait(10000);
				}
			}
			catch (InterruptedException e)
			{
			}
		}

		// The byte count is the limit, not remaining, so the data is taken as starting at position
		// 0.
		int size = buffer.limit();

		if (player.gain > 1) Tsunami.aa(buffer, size, player.gain);

		int[] eq = player.eqBands;
		if (player.eqDirty)
		{
			// All five bands are pushed only after a change, then the flag is cleared.
			for (int band = 0; band < 5; ++band)
			{
				Tsunami.bg(player.nativeHandle, band, eq == null ? 0 : eq[band]);
			}

			player.eqDirty = false;
		}

		if (eq != null) Tsunami.ae(player.nativeHandle, buffer, size);
		int result = 0;

		// An uninitialized track gets nothing and the method returns 0.
		if (player.track.getState() != AudioTrack.STATE_UNINITIALIZED)
		{
			if (pcm && player.sampleShift > 1)
			{
				// The track was opened at the sample rate divided by sampleShift,
				// so only the first 4-byte frame of every sampleShift frames is written.
				final int frameSize = 4 * player.sampleShift;
				// With sampleShift 2, frameSize is 8, so a 4096-byte buffer gives 512 blocking
				// 4-byte writes, each followed by a 4-byte skip; result counts frames kept, not
				// bytes.
				result = size / frameSize;
				final int skip = frameSize - 4;

				for (int i = 0; i < result; i++)
				{
					player.track.write(buffer, 4, 0);
					buffer.position(buffer.position() + skip);
				}
			}
			else
			{
				// Blocking write; returns bytes written or a negative AudioTrack error code.
				result = player.track.write(buffer, size, 0);
			}
		}

		return result;
	}

	public static double playedSeconds(AudioTrack at, int baseRate)
	{
		if (at == null) return 0;
		double position;
		try
		{
			// The head position is an unsigned 32-bit count, so masking keeps it positive past
			// 2^31, e.g. -1 becomes 4294967295; a track throwing IllegalStateException gives 0.
			position = (at.getPlaybackHeadPosition() & 0xffffffffL) / (double)baseRate;
		}
		catch (IllegalStateException e)
		{
			position = 0;
		}

		return position;
	}

	public final void configureTrack(MediaFormat format)
	{
		channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
		sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);

		AudioAttributes attrs = new AudioAttributes.Builder()
			.setUsage(alarmStream ? AudioAttributes.USAGE_ALARM : AudioAttributes.USAGE_MEDIA)
			.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();

		int channelConfig = 0;
		// On API 29 and later the mask comes from d0_2.b; a zero result, or an older API, falls
		// back to mono for one channel and stereo for any other count.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) channelConfig = d0_2.b(format);

		if (channelConfig == 0)
		{
			if (channelCount == 1)
			{
				channelConfig = AudioFormat.CHANNEL_OUT_MONO;
			}
			else
			{
				channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
			}
		}

		AudioTrack track = null;
		int rate = sampleRate;

		// Up to five tries; each invalid minimum size or rejected constructor halves the rate and
		// doubles sampleShift, e.g. 96000 to 48000 to 24000 with shift 1, 2, 4. If all five fail,
		// UnsupportedOperationException is thrown.
		for (int i = 0; i < 5; ++i)
		{
			int minSize = AudioTrack.getMinBufferSize(rate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
			if (minSize != AudioTrack.ERROR_BAD_VALUE)
			{
				// Buffer is at least channelCount times rate bytes: 2 × 44100 = 88200 bytes, half
				// a second of 16-bit stereo.
				int initSize = channelCount * rate;
				if (initSize < minSize) initSize = minSize;
				AudioFormat audioFormat = new AudioFormat.Builder()
					.setEncoding(AudioFormat.ENCODING_PCM_16BIT)
					.setSampleRate(rate)
					.setChannelMask(channelConfig)
					.build();

				try
				{
					// Alarm streams get a generated audio session id; others pass bufferSize in
					// that argument.
					track = new AudioTrack(attrs, audioFormat, initSize, AudioTrack.MODE_STREAM, alarmStream ? AudioManager.AUDIO_SESSION_ID_GENERATE : bufferSize);
					break;
				}
				catch (IllegalArgumentException e)
				{
					// noinspection ShiftOutOfRange
					sampleShift <<= 1;
					rate >>= 1;
				}
			}
			else
			{
				// noinspection ShiftOutOfRange
				sampleShift <<= 1;
				rate >>= 1;
			}
		}

		if (track == null) throw new UnsupportedOperationException();

		track.setPlaybackPositionUpdateListener(new MarkerListener(this));
		updateMarker(track);
		applyVolume(track, fade != null ? fade.level() : 1);
		this.track = track;
	}

	public final void startPlayback()
	{
		if (!active) return;
		seekPending = false;
		// Both flags are cleared before notify so the woken writer leaves its wait loop; once
		// inactive this does nothing.
		suspended = false;

		if (track != null)
		{
			track.play();
		}

		synchronized (pauseLock)
		{
			pauseLock.notify();
		}
	}

	public final void pause()
	{
		suspended = true;
		if (track != null) track.pause();
	}

	public final void applyVolume(AudioTrack track, float value)
	{
		if (track != null) try
		{
			// Mute overrides any level; a null track or a failing setVolume is ignored.
			track.setVolume(muted ? 0 : value);
		}
		catch (Exception ignored)
		{
		}
	}

	public final void setFade(FadeRamp fade)
	{
		// Any running fade's pending steps and thread are dropped before the new ramp starts.
		if (fadeHandler != null)
		{
			fadeHandler.removeCallbacksAndMessages(null);
			fadeHandler = null;
		}

		if (fadeThread != null)
		{
			fadeThread.quit();
			fadeThread = null;
		}

		this.fade = fade;

		if (fade != null)
		{
			fadeThread = new HandlerThread("fet");
			fadeThread.start();
			fadeHandler = new Handler(fadeThread.getLooper());
			fadeHandler.post(() -> stepFade(fadeHandler, fadeThread));
		}
		else
		{
			applyVolume(track, 1);
		}
	}

	public final void stepFade(Handler fadeHandler, HandlerThread fadeThread)
	{
		// Cleared first so at most one step is queued on this handler.
		fadeHandler.removeCallbacksAndMessages(null);
		if (!active) return;

		if (fade != null)
		{
			float v = fade.level();
			applyVolume(track, v);

			// Fade-in ends at level 1 and fade-out at 0; the ramp is then dropped and its thread
			// quit.
			if (fade.isFadeIn() ? v >= 1 : v <= 0)
			{
				this.fade = null;
				fadeThread.quit();
				this.fadeThread = null;
				this.fadeHandler = null;
			}
			else
			{
				// Otherwise a TaskRunnable of kind 13 is posted to the same handler 100 ms later.
				fadeHandler.postDelayed(new TaskRunnable(this, fadeHandler, fadeThread, 13), 100);
			}
		}
		else
		{
			applyVolume(track, 1);
		}
	}

	public final void updateMarker(AudioTrack t)
	{
		if (t == null) return;

		double position = playedSeconds(t, sampleRate / sampleShift) + offsetSeconds;
		AudioDemuxer demuxer = holder.session.demuxer;
		if (demuxer == null) throw new IllegalStateException();
		Double nextMarker;

		synchronized (demuxer.segmentsByTime)
		{
			// The next segment key at or after the current position, read under the map's lock.
			Map.Entry entry = demuxer.segmentsByTime.ceilingEntry(position);
			nextMarker = entry == null ? null : (Double)entry.getKey();
		}

		if (nextMarker != null)
		{
			// Converts back to track frames at the reduced rate: marker 12.5 s, offset 10 s, 44100
			// Hz, shift 1 gives 110250.
			int target = (int)((nextMarker - offsetSeconds) * sampleRate / sampleShift);
			try
			{
				t.setNotificationMarkerPosition(target);
			}
			catch (IllegalStateException ignored)
			{
			}
		}
	}
}
