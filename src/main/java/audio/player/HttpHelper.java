/*
 * Records the stream. The constructor starts the "rht" thread and posts AudioCommand kind 1, then
 * a check that reports the start once channel is open. open picks the folder from session.settings
 * and creates the file. writeFrame copies each frame so the caller may reuse its buffer, then
 * queues writeFrameDirect. writeFrameDirect writes the frame and, on each new whole second of
 * timestamps, sends message 8 with seconds and millis to the service's clients. All file work runs
 * on the one thread; seconds and millis are volatile for readers on other threads.
 */
package audio.player;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import app.playback2.PlaybackHandler;

/**
 * Writes the compressed frames of the playing session to a recording file on its own thread,
 * and counts the recorded time and the bytes written (millis), which the clients get as message 8.
 */
public final class HttpHelper
{
	public final PlaybackHandler listener;
	public final Context context;
	public final AdSession session;
	public final HandlerThread handlerThread;
	public final Handler handler;
	public FileOutputStream outputStream;
	public FileChannel channel;
	public File currentFile;
	public long byteCount;
	public int chunkCount;
	/**
	 * -1 until the first positive timestamp; elapsed time is counted from it.
	 */
	public long firstTimestamp = -1;
	public volatile long seconds;
	/**
	 * The sum of the byte counts returned by channel.write.
	 */
	public volatile long millis;

	public HttpHelper(PlaybackHandler listener, Context context, AdSession session)
	{
		this.listener = listener;
		this.context = context;
		this.session = session;
		handlerThread = new HandlerThread("rht");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
		// Both tasks run in order on "rht", so the check posted next sees whether this command
		// left channel open.
		handler.post(new AudioCommand(this, 1));
		// Once the file is open, the service is told that recording runs from now.
		handler.post(() -> { if (channel != null) listener.reportError(null, true); });
	}

	/** Opens name.extension in the sub-folder line (none when null) of the recordings folder. */
	public final void open(String line, String name, String extension) throws IOException
	{
		RecordingSettings settings = session.settings;
		File folder;

		// Storage 2 uses location only when it is an absolute path; storage 2 with a relative
		// location falls to the app's own music folder.
		if (settings.storage == 2 && settings.location != null && settings.location.startsWith("/")) folder = new File(settings.location);
		else if (settings.storage == 1) folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
		else folder = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);

		// getExternalFilesDir gives null when external storage is not available; internal storage
		// is used instead.
		if (folder == null) folder = new File(context.getFilesDir(), "recordings");
		if (line != null) folder = new File(folder, line);
		// A folder that neither exists nor can be created stops the recording with an unchecked
		// exception.
		if (!folder.isDirectory() && !folder.mkdirs()) throw new IllegalStateException();
		currentFile = new File(folder, name + "." + extension);
		// A file with the same name is truncated and overwritten.
		outputStream = new FileOutputStream(currentFile);
		channel = outputStream.getChannel();
	}

	/** Copies the frame and writes it on the writer thread. */
	public final void writeFrame(ByteBuffer frame, long timestamp)
	{
		// Reading the frame moves its position to its limit, and the copy keeps the bytes after
		// the caller's buffer is reused.
		ByteBuffer copy = ByteBuffer.allocate(frame.remaining());
		copy.put(frame);
		copy.flip();
		// Flipped so the write starts at the first copied byte.
		handler.post(() -> writeFrameDirect(copy, timestamp));
	}

	/** Writes the frame now; the timestamp (in microseconds) advances the recorded time. */
	public final void writeFrameDirect(ByteBuffer frame, long timestamp)
	{
		// Frames that arrive while channel is null are dropped.
		if (channel == null) return;

		// A single write may take fewer bytes than remain, so it loops until the frame is fully
		// written.
		try
		{
			while (frame.hasRemaining()) millis += channel.write(frame);
		}
		catch (IOException e)
		{
			handler.post(new AudioCommand(this, 0));
			listener.reportError(e.getMessage() == null ? "" : e.getMessage(), false);
			return;
		}

		// A timestamp of zero or less never advances the recorded time.
		if (timestamp > 0)
		{
			if (firstTimestamp < 0) firstTimestamp = timestamp;
			// For example, a first timestamp of 2,000,000 µs and a current one of 5,500,000 µs
			// give 3,500,000 / 1,000,000 = 3 seconds.
			long elapsed = (timestamp - firstTimestamp) / 1000000L;
			// Only a change of the whole second sends a message, so clients get at most one per
			// second.
			if (elapsed == seconds) return;
			seconds = elapsed;
			// Each new second goes to the clients as the service's message 8 does when one registers.
			Message message = Message.obtain(null, 8);
			message.getData().putInt("d", (int) elapsed);
			message.getData().putLong("s", millis);
			// Posted so sendToClients runs on the service's handler thread and not on the writer
			// thread.
			listener.service.incomingHandler.post(() -> listener.service.sendToClients(message, 0));
		}
	}
}
