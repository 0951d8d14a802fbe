/*
 * Runs one job against an HttpHelper: kind 0 closes the helper's channel and output stream, and
 * any other kind names and opens a recording file for the helper's session, then writes the
 * demuxer's tagged headers. The name is built from the session title, the current date and time,
 * the RecordingSettings name and the demuxer's codec type. If opening or the header write fails,
 * the holder's recording helper is shut down and an error string goes to the helper's listener.
 */
package audio.player;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.format.DateFormat;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.media.effects.StringUtils;
import app.media.stream.AudioDemuxer;
import app.model.Schedule;
import app.tasks.TextJoiner;
import com.solnera.vradio.R;

public final class AudioCommand implements Runnable
{
	public final HttpHelper helper;
	public final int kind;

	public AudioCommand(HttpHelper helper, int kind)
	{
		this.kind = kind;
		this.helper = helper;
	}

	@Override
	public final void run()
	{
		switch (kind)
		{
			case 0:
				// Each resource is closed separately and nulled in finally, so a failed close
				// still clears it and a repeat run does nothing.
				if (helper.channel != null)
				{
					try
					{
						helper.channel.close();
					}
					catch (Exception ignored)
					{
					}
					finally
					{
						helper.channel = null;
					}
				}

				if (helper.outputStream != null)
				{
					try
					{
						helper.outputStream.close();
					}
					catch (Exception ignored)
					{
					}
					finally
					{
						helper.outputStream = null;
					}
				}

				helper.currentFile = null;
				break;
			default:
				AdSession session = helper.session;
				RecordingSettings settings = session.settings;
				Date dd = Calendar.getInstance().getTime();
				// Underscores replace colons in the time; 12-hour locales also get the AM/PM
				// marker.
				String timePattern = DateFormat.is24HourFormat(helper.context) ? "yyyy-MM-dd HH_mm_ss" : "yyyy-MM-dd hh_mm_ss_a";
				String timePart = TextJoiner.concat3("[", new SimpleDateFormat(timePattern, Locale.getDefault()).format(dd), "]");
				String datePart = TextJoiner.concat3("[", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(dd), "]");
				String titlePart = StringUtils.replaceInvalidFileChars(session.title);
				String namePart = TextJoiner.concat3("[", settings.name, "]");
				AudioDemuxer demuxer = session.demuxer;
				String extension;

				// A missing demuxer, types 1 and 7, and any unlisted type all get mp3.
				switch (demuxer == null ? 0 : demuxer.codecType)
				{
					case 5:
						extension = "flac";
						break;
					case 4:
						extension = "opus";
						break;
					case 3:
						extension = "ogg";
						break;
					case 2:
						extension = "aac";
						break;
					default:
						extension = "mp3";
						break;
				}

				String line;

				// Modes 1 to 4 fix the value passed to open as its first argument; any other mode
				// defers to lineMode, where 0 gives none, 2 the date and anything else the title.
				switch (settings.fileNameMode)
				{
					case 1:
						line = null;
						break;
					case 2:
						line = titlePart;
						break;
					case 3:
						line = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(dd);
						break;
					case 4:
						line = settings.name;
						break;
					default:
						switch (settings.lineMode)
						{
							case 0:
								line = null;
								break;
							case 2:
								line = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(dd);
								break;
							default:
								line = titlePart;
								break;
						}
						break;
				}

				List<String> nameList;

				if (settings.grouping == 1)
				{
					nameList = new ArrayList<>(3);

					// Codes 1 to 4 add date, time, title and name in parsed order; unknown codes
					// are skipped, a repeated code adds its part again, and a null element throws
					// on unboxing.
					for (Integer order : (List<Integer>)Schedule.parseFileNameParts(settings.groupingOrder))
					{
						switch (order)
						{
							case 1:
								nameList.add(datePart);
								break;
							case 2:
								nameList.add(timePart);
								break;
							case 3:
								nameList.add(titlePart);
								break;
							case 4:
								nameList.add(namePart);
								break;
						}
					}
				}
				else
				{
					// Without grouping only time and title are used, time first when partOrder is
					// 1.
					if (settings.partOrder == 1)
					{
						nameList = new ArrayList<>(2);
						nameList.add(timePart);
						nameList.add(titlePart);
					}
					else
					{
						nameList = new ArrayList<>(2);
						nameList.add(titlePart);
						nameList.add(timePart);
					}
				}

				StringBuilder sb = new StringBuilder();
				Iterator<String> iterator = nameList.iterator();

				// Joins with single spaces and no trailing space, e.g. "[date] [time] Title"; an
				// empty list yields an empty name.
				if (iterator.hasNext())
				{
					while (true)
					{
						sb.append(iterator.next());
						if (!iterator.hasNext()) break;
						sb.append(" ");
					}
				}

				String fileName = sb.toString();
				try
				{
					helper.open(line, fileName, extension);
					// Reads the session's demuxer again, so a null one throws here and takes the
					// error path; result[1] seeds the chunkCount that StreamHolder.writeChunk
					// increments per page.
					Object[] result = session.demuxer.buildTaggedHeaders(fileName);
					ByteBuffer frame = (ByteBuffer)result[0];
					if (frame != null)
					{
						frame.rewind();
						helper.writeFrameDirect(frame, 0);
					}
					helper.chunkCount = (Integer)result[1];
				}
				catch (Exception e)
				{
					StreamHolder holder = session.holder;

					if (holder != null)
					{
						HttpHelper writer = holder.httpHelper;

						if (writer != null)
						{
							Handler handler = writer.handler;
							if (handler != null) handler.post(new AudioCommand(writer, 0));
							HandlerThread thread = writer.handlerThread;
							if (thread != null) thread.quitSafely();
							holder.httpHelper = null;
						}
					}

					// Matches exact classes: FileNotFoundException and IllegalStateException
					// report audio_busy, every other exception audio_error.
					String message = helper.context.getString(e.getClass() != java.io.FileNotFoundException.class && e.getClass() != IllegalStateException.class ? R.string.audio_error : R.string.audio_busy);
					helper.listener.reportError(message, false);
				}
				break;
		}
	}
}
