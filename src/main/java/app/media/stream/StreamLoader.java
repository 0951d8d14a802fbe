/*
 * Turns a station URL into decoded audio. load runs on the worker handler thread and sniffs the
 * first response bytes. It then either posts follow-up tasks back to the same handler (redirects,
 * HLS variants, segments, init and key fetches, DASH segments, PLS entries, URL lists) or wraps
 * the response in DataSource layers for decryption, ICY chunking and MP4 or TS extraction before
 * the inherited decoder reads it. The public fields carry state between successive load calls on
 * that thread, so playlist reloads skip segments already played and failures can be retried. Every
 * failure passes through one catch block, which either reschedules the work or reports an error
 * code to the listener.
 */
package app.media.stream;

import C2.BaseSegment;
import app.model.ImageStyle;
import app.discovery.CleanupHandler;
import app.ui.TaskRunner;
import app.ui2.BackgroundTask;
import app.ui2.TaskRunnable;
import audio.player.AdSession;
import audio.player.StreamException;
import xml.XmlElement;
import xml.XmlNode;
import xml.XmlNodeList;
import dash.AdaptationSet;
import dash.Representation;
import dash.SegmentTemplate;
import parser.ListBuilder;
import app.media.effects.StringUtils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import androidx.appcompat.widget.a_2;

import com.google.android.gms.internal.play_billing.w1_2;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * Base loader for HLS, DASH, PLS and raw Icecast/SHOUTcast sources.
 *
 * <p>It follows redirects and playlists and wraps the response in the chain of sources that
 * {@link AudioDemuxer} decodes. Network work is posted to a background {@link HandlerThread}.
 */
public abstract class StreamLoader extends AudioDemuxer {

    /**
     * Both are updated only in the failure path: lastProgress holds the last elapsedSeconds seen
     * there, and lastProgressTime holds when that value last changed. Retries stop once playback
     * has not advanced for listener.getDuration() milliseconds.
     */
    public double lastProgress = 0.0;
    public long lastProgressTime = 0;
    /**
     * Set just before decoding starts: it is "audio/aac" for MPEG-TS input, and otherwise the
     * normalized Content-Type.
     */
    public String sourceText = null;

    /**
     * ready starts true, turns false once a source chain is built and turns true again when a
     * failure with prior progress is retried; canSeek returns it. initSegmentSeen makes the
     * #EXT-X-MAP init segment post only once for the life of the loader, even across playlist
     * reloads.
     */
    public boolean ready = true, initSegmentSeen = false;
    /**
     * Stays -1 until the first HLS or DASH segment has been decoded. EXTINF entries whose sequence
     * is not above it are skipped, so a playlist reload queues only new segments. While it is -1,
     * the queued list is trimmed to the newest segments.
     */
    public long currentSequence = -1;
    /**
     * URL of the last playlist that carried #EXT-X-MEDIA-SEQUENCE. If a request for a different
     * URL fails, the handler queue is cleared and a UrlTask is posted, instead of retrying that
     * same request.
     */
    public String mediaUrl = null;

    /**
     * Filled with the first bytes of a SimpleSegment response. While it is non-null, it serves as
     * the DecryptingSource key and stops further #EXT-X-KEY fetches.
     */
    public byte[] segmentBuffer = null;

    public final PlaybackListener listener;
    public final a_2 options;
    /**
     * Every task posted through handler, including load retries, runs in order on workerThread.
     * timeThread exists only in feed modes 2 and 3.
     */
    public final HandlerThread workerThread, timeThread;
    public final Handler handler;
    /**
     * Null unless the feed mode is 2 or 3, so any use of it must check for null.
     */
    public final CleanupHandler clockSync;


    /** Starts the worker thread, plus a clock thread for feed modes 2 and 3, and stores the inputs. */
    public StreamLoader(PlaybackListener listener, a_2 options, AdSession builder) {
        super(builder, 60);

        // Worker thread posting network work.
        this.listener = listener;
        this.options = options;
        // Runs at background priority. The handler below is bound to this thread's looper, so the
        // posted tasks never run at the same time as each other.
        workerThread = new HandlerThread("dht", Process.THREAD_PRIORITY_BACKGROUND);
        workerThread.start();
        handler = new Handler(workerThread.getLooper());

        // The feed mode read here from options.c is checked again in openConnection and
        // onMetadata, so all three places must agree on what each mode means.
        ImageStyle style = (ImageStyle) options.c;
        short feedMode = style.type;
        if (feedMode == 2 || feedMode == 3) {
            // Second thread driving the clock handler.
            timeThread = new HandlerThread("npt", 5);
            timeThread.start();
            clockSync = new CleanupHandler(timeThread, this, style);
            // Queues an initial empty message on the clock thread as soon as the loader is built,
            // before any load runs.
            clockSync.sendEmptyMessage(0);
        } else {
            timeThread = null;
            clockSync = null;
        }
    }


    /**
     * Opens a GET connection with the given User-Agent plus optional Referer / ICY metadata headers.
     * HTTPS uses the platform's default certificate and host name checks.
     */
    public static HttpURLConnection openConnection(URL url, String userAgent, String referer, a_2 options) throws IOException {
        // Setting "vradio.stream.base" (a loopback server) takes the place of the station's host.
        if (System.getProperty("vradio.stream.base") != null) url = new URL(System.getProperty("vradio.stream.base") + url.getFile());
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        if (conn instanceof HttpsURLConnection) {
            HttpsURLConnection https = (HttpsURLConnection) conn;
            try {
                SSLContext ctx = SSLContext.getInstance("TLS");
                ctx.init(null, new TrustManager[]{new PlatformTrustManager()}, null);
                https.setSSLSocketFactory(ctx.getSocketFactory());
                https.setHostnameVerifier(new PlatformHostnameVerifier());
            } catch (Exception e) {
                // Ignore SSL setup failures
            }
        }
        // Every stream, playlist, key and timing fetch goes through this method, so all of them
        // use GET with the same timeouts.
        conn.setRequestMethod("GET");
        conn.setRequestProperty("User-Agent", userAgent);
        if (referer != null) conn.setRequestProperty("Referer", referer);
        ImageStyle style = (ImageStyle) options.c;
        // Only feed modes 1 and 4 ask for ICY metadata. The server then reports an icy-metaint
        // header, which load reads to decide whether to add the ChunkReader layer.
        if (style.type == 1 || style.type == 4) {
            conn.setRequestProperty("Icy-MetaData", "1");
        }
        // HttpURLConnection does not follow redirects that switch protocol, for example from http
        // to https. Those reach load as 3xx codes, and load handles them itself.
        conn.setInstanceFollowRedirects(true);
        // Connect timeout is 10 s and read timeout is 15 s. A read that stalls throws
        // SocketTimeoutException, which load reports as error 40.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        return conn;
    }


    /**
     * Reads the rest of {@code in} after the first {@code header} bytes already in {@code buffer},
     * stopping at the end of the stream or once about 512 KB have been read, and splits the text into lines.
     */
    public static String[] readLines(int header, InputStream in, byte[] buffer) throws IOException {
        // The bytes the caller already read for sniffing are put first, so the text starts at the
        // true beginning of the body.
        StringBuilder response = new StringBuilder(new String(buffer, 0, header));
        int read;

        // Reuses the caller's buffer and overwrites the sniffed bytes. That is safe only because
        // they were already copied into response above.
        while ((read = in.read(buffer, 0, buffer.length)) > 0) {
            response.append(new String(buffer, 0, read));
            header += read;
            // The cap is checked after appending, so the text can go past 524288 bytes by up to
            // one buffer. With load's 16384-byte buffer, that is at most 540672 bytes.
            if (header >= 524288) break;
        }
        // Splits on CRLF or LF. String.split drops trailing empty lines, and a lone CR stays at
        // the end of its line.
        return response.toString().split("(\r\n|\n)");
    }


    /** Finds the Content-Type response header (case-insensitive) or {@code null} when absent. */
    public static String getContentType(HttpURLConnection connection) {
        for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
            String key = entry.getKey();
            List<String> values = entry.getValue();
            // Keys are matched with startsWith, so any header name that begins with "content-type"
            // counts. The first value of the first match in the map's iteration order is returned.
            if (key != null && values != null && !values.isEmpty() && key.toLowerCase(Locale.ROOT).startsWith("content-type")) {
                return values.get(0);
            }
        }

        return null;
    }


    /** True until a stream has been opened, and again when a stalled stream is retried. */
    @Override
    public final boolean canSeek() {
        return ready;
    }


    /** Passes the output to the listener. */
    @Override
    public final void publishFormat(AdSession output) {
        listener.onStart(output);
    }


    /**
     * Only feed modes 1 and 4 carry ICY metadata: when the title changes the listener is notified.
     */
    @Override
    public final void onMetadata(String update) {
        ImageStyle style = (ImageStyle) options.c;
        // setTitle gets the current elapsedSeconds. The listener's onStop is used here as the
        // notification for a changed title, and it receives outputSink.
        if ((style.type == 1 || style.type == 4) &&
                setTitle(update, elapsedSeconds)) {
            listener.onStop(outputSink);
        }
    }


    /**
     * Fetches the request's URL and dispatches on the response: HLS playlists, DASH manifests,
     * PLS playlists, URL lists and raw audio. Failures are retried on the worker handler or
     * reported to the listener.
     *
     * @param request request carrying the URL, User-Agent and Referer
     */
    public final void load(BaseSegment request) {
        // Request data is read once, up front. A retry posts the same request object again.
        String url = request.url;
        String userAgent = request.userAgent;
        String referer = request.referer;
        // err stays -1 until an HTTP status arrives. A failure before that gets its code from the
        // exception type in the catch block.
        int err = -1;
        HttpURLConnection conn = null;

        try {
            // If the listener is no longer live, the decoder is reset once and StreamException(50)
            // is thrown. It then takes the common failure path, where 50 becomes the reported
            // code.
            if (!listener.isLive()) {
                if (readyForData) {
                    readyForData = false;
                    reset();
                }
                throw new StreamException(50);
            }
            // Once the decoder wants no more frames, the method returns quietly, with no retry and
            // no error.
            if (!hasMoreFrames()) {
                return;
            }
            conn = openConnection(new URL(url), userAgent, referer, options);
            // getResponseCode sends the request and blocks until the status line arrives.
            err = conn.getResponseCode();
            // A 3xx that survives automatic redirect following is handed to a TaskRunnable with
            // the Location header. That header may be null if the server left it out.
            if (err >= 300 && err <= 399) {
                String loc = conn.getHeaderField("Location");
                handler.post(new TaskRunnable(this, request, loc, 17));
                return;
            }

            // try-with-resources closes the body stream before the finally block disconnects.
            try (InputStream ins = conn.getInputStream()) {
                // One read of up to 16 KB. It can return fewer bytes, and sniffing uses whatever
                // arrived.
                byte[] bytes = new byte[16384];
                int read = ins.read(bytes, 0, 16384);
                // Checked again because the read may block for a long time. A read of zero or
                // fewer bytes is treated as an IOException.
                if (!hasMoreFrames() || read <= 0) {
                    throw new IOException();
                }
                // Sniff the format from the first bytes.
                String contentTag = new String(bytes, 0, 10);
                // contentTag always covers 10 bytes. If fewer were read, its tail is zero bytes,
                // so the startsWith checks still behave.
                if (contentTag.startsWith("#EXTM3U")) {
                    LinkedList<FloatSegment> list = new LinkedList<>();
                    String[] lines = readLines(read, ins, bytes);
                    // sequence stays -1 until #EXT-X-MEDIA-SEQUENCE is parsed. Until then EXTINF
                    // lines are ignored, so a playlist without that tag queues no segments.
                    long sequence = -1L;
                    // Starts at 1 to skip the #EXTM3U line.
                    int index = 1;
                    boolean live = false;
                    // In milliseconds. Null while the playlist has no #EXT-X-TARGETDURATION tag.
                    Long targetDuration = null;
                    float totalDuration = 0.0F;

                    while (index < lines.length) {
                        String line = lines[index];
                        String next = lines.length > index + 1 ? lines[index + 1] : null;
                        // Only the first variant that has a URI is followed. Parsing stops there
                        // and that variant is loaded as a new request.
                        if (line.startsWith("#EXT-X-STREAM-INF")) {
                            if (next != null && !next.startsWith("#")) {
                                if (!next.startsWith("http://") && !next.startsWith("https://")) {
                                    int slash;
                                    if (next.startsWith("/")) {
                                        // For a root-relative URI, this looks for the first slash
                                        // after position 8, past the scheme, so the base becomes
                                        // the scheme and host.
                                        slash = url.indexOf("/", 8);
                                    } else {
                                        slash = url.lastIndexOf("/");
                                    }
                                    String base;
                                    // If no slash is found, the whole playlist URL is used as the
                                    // base.
                                    if (slash > 0 && slash <= url.length() - 1) {
                                        base = url.substring(0, slash);
                                    } else {
                                        base = url;
                                    }
                                    next = base + "/" + next;
                                }
                                handler.post(new SegmentTask(this, next, userAgent, referer, 4));
                                return;
                            }
                        } else if (line.startsWith("#EXT-X-TARGETDURATION")) {
                            int start = line.indexOf(":") + 1;
                            if (start > 1 && start < line.length()) {
                                try {
                                    // Seconds are converted to milliseconds with a floor of 1000
                                    // ms. "6" gives 6000 and "0.5" gives 1000. A value that cannot
                                    // be parsed leaves the previous one.
                                    targetDuration = Math.max(1000L, (long) (Float.parseFloat(line.substring(start)) * 1000.0F));
                                } catch (NumberFormatException ignored) {
                                }
                            }
                        } else if (line.startsWith("#EXT-X-MEDIA-SEQUENCE")) {
                            int start = line.indexOf(":") + 1;
                            if (start > 1 && start < line.length()) {
                                try {
                                    // A parsed media sequence is what marks this playlist as live.
                                    // It also records the URL in mediaUrl for the failure path.
                                    sequence = Long.parseLong(line.substring(start));
                                    mediaUrl = url;
                                    live = true;
                                } catch (NumberFormatException ignored) {
                                }
                            }
                        } else if (line.startsWith("#EXTINF")) {
                            if (sequence >= 0L) {
                                // Segments already played are skipped, but sequence still advances
                                // below, so numbering stays aligned with the playlist.
                                if (currentSequence < sequence) {
                                    float duration = 0.0F;
                                    int colon = line.indexOf(":");
                                    if (colon > 0) {
                                        int comma = line.indexOf(",", colon);
                                        if (comma < 0) {
                                            comma = line.length();
                                        }
                                        try {
                                            // "#EXTINF:4.2,title" gives colon 7 and comma 11, so
                                            // the text "4.2" is parsed. If parsing fails, the
                                            // duration stays 0.
                                            duration = Float.parseFloat(line.substring(colon + 1, comma));
                                        } catch (NumberFormatException ignored) {
                                        }
                                    }
                                    // Skip further tags up to the segment URI.
                                    while (next != null && next.startsWith("#")) {
                                        // Each skipped tag line also advances index, so that
                                        // afterwards next is lines[index + 1] and the two
                                        // increments below step past the URI line.
                                        next = lines.length > index + 2 ? lines[index + 2] : null;
                                        index++;
                                    }
                                    if (next != null) {
                                        if (!next.startsWith("http://") && !next.startsWith("https://")) {
                                            int slash;
                                            if (next.startsWith("/")) {
                                                slash = url.indexOf("/", 8);
                                            } else {
                                                slash = url.lastIndexOf("/");
                                            }
                                            String base;
                                            if (slash > 0 && slash <= url.length() - 1) {
                                                base = url.substring(0, slash);
                                            } else {
                                                base = url;
                                            }
                                            next = base + "/" + next;
                                        }
                                        // The segment keeps its media sequence number. It later
                                        // becomes currentSequence and the decryption IV.
                                        list.add(new FloatSegment(next, userAgent, referer, sequence, duration));
                                        // On a fresh start, drop the oldest segments beyond about 15 seconds.
                                        if (currentSequence < 0L && totalDuration > 15.0F && list.size() > 2) {
                                            // With 6 s segments on a fresh start, the fourth add
                                            // finds 18 s queued and drops the first. The list
                                            // settles at three segments, about 18 s.
                                            totalDuration -= list.removeFirst().duration;
                                        }
                                        totalDuration += duration;
                                        index++;
                                    }
                                }
                                // Advances once for each EXTINF line, whether it was queued or
                                // skipped.
                                sequence++;
                            }
                        } else if (line.startsWith("#EXT-X-MAP:URI=")) {
                            // The flag is set before the URI is checked, so a MAP line without a
                            // quote still uses up the single init fetch.
                            if (!initSegmentSeen) {
                                initSegmentSeen = true;
                                int quote = line.indexOf("\"");
                                if (quote > 0) {
                                    // Takes the text between the first and last quote on the line.
                                    String mapUrl = line.substring(quote + 1, line.lastIndexOf("\""));
                                    if (!mapUrl.startsWith("http://") && !mapUrl.startsWith("https://")) {
                                        int slash;
                                        if (mapUrl.startsWith("/")) {
                                            slash = url.indexOf("/", 8);
                                        } else {
                                            slash = url.lastIndexOf("/");
                                        }
                                        String base;
                                        if (slash > 0 && slash <= url.length() - 1) {
                                            base = url.substring(0, slash);
                                        } else {
                                            base = url;
                                        }
                                        mapUrl = base + "/" + mapUrl;
                                    }
                                    // The init segment is posted before the segment tasks, which
                                    // are posted after the loop, so the handler fetches it first.
                                    handler.post(new SegmentTask(this, mapUrl, userAgent, referer, 0));
                                }
                            }
                        } else if (line.startsWith("#EXT-X-KEY") && segmentBuffer == null) {
                            // Runs only while no key is held. Once segmentBuffer is filled, later
                            // KEY lines are ignored.
                            int quote = line.indexOf("\"");
                            if (quote > 0) {
                                String keyUrl = line.substring(quote + 1, line.lastIndexOf("\""));
                                if (!keyUrl.startsWith("http://") && !keyUrl.startsWith("https://")) {
                                    int slash;
                                    if (keyUrl.startsWith("/")) {
                                        slash = url.indexOf("/", 8);
                                    } else {
                                        slash = url.lastIndexOf("/");
                                    }
                                    String base;
                                    if (slash > 0 && slash <= url.length() - 1) {
                                        base = url.substring(0, slash);
                                    } else {
                                        base = url;
                                    }
                                    keyUrl = base + "/" + keyUrl;
                                }
                                handler.post(new SegmentTask(this, keyUrl, userAgent, referer, 1));
                            }
                        }
                        index++;
                    }

                    // Segments are posted in playlist order, after any init or key tasks posted
                    // while parsing.
                    for (FloatSegment segment : list) {
                        handler.post(new TaskRunner(this, 25, segment));
                    }
                    // Playlists without a media sequence are not reloaded.
                    if (live) {
                        if (targetDuration == null) {
                            FloatSegment last = list.peekLast();
                            // Falls back to the last queued segment's duration, or to 2000 ms when
                            // nothing new was queued.
                            targetDuration = last != null ? (long) (last.duration * 1000.0F) : 2000L;
                        }
                        // Reload the live playlist after half its target duration.
                        handler.postDelayed(new ItemTask(this, request, 0), targetDuration.longValue() / 2L);
                    }
                } else if (contentTag.startsWith("<?xml")) {
                    // DASH MPD XML:
                    String[] mpdLines = readLines(read, ins, bytes);
                    ListBuilder builder = new ListBuilder(14);
                    builder.append(w1_2.f(mpdLines));
                    // The first parsed node is taken as the MPD root. An empty result throws
                    // IOException below, into the failure path.
                    XmlNodeList nodes = builder.build();
                    XmlNode dashConf = nodes.size() > 0 ? (XmlNode) nodes.get(0) : null;

                    if (dashConf == null)
                        throw new IOException();

                    // Parsed as whole UTC seconds ending in Z. A value with fractional seconds
                    // fails the parse and takes the failure path.
                    String startTime = dashConf.attributes.find("availabilityStartTime") == null ? null : dashConf.attributes.find("availabilityStartTime").value;
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // 0 when the manifest has no availabilityStartTime.
                    long localTime = startTime == null ? 0L : format.parse(startTime).getTime();
                    String baseUrl;
                    // Uses the manifest's BaseURL if present, otherwise the directory of the
                    // manifest URL.
                    XmlNode baseUrlNode = dashConf.child("BaseURL");
                    if (baseUrlNode != null) {
                        baseUrl = baseUrlNode.text();
                    } else {
                        baseUrl = url.substring(0, url.lastIndexOf("/"));
                    }
                    String timingUrl = null;
                    XmlNode timing = dashConf.child("UTCTiming");
                    if (timing != null) {
                        timingUrl = timing.attributes.find("value").value;
                    }
                    // Without availabilityStartTime, both times are 0, so the computed segment
                    // number is just startNumber.
                    long serverTime = startTime == null ? 0L : System.currentTimeMillis();
                    if (timingUrl != null) {
                        // The timing response's first line is parsed with the same pattern, and
                        // its value replaces the device clock.
                        try (InputStream timeIn = openConnection(new URL(timingUrl), userAgent, referer, options).getInputStream()) {
                            byte[] timeBytes = new byte[10];
                            serverTime = format.parse(readLines(timeIn.read(timeBytes), timeIn, timeBytes)[0]).getTime();
                        }
                    }

                    ArrayList<AdaptationSet> sets = new ArrayList<>(3);
                    Iterator<?> iterator = dashConf.child("Period").children.iterator();
                    while (iterator.hasNext()) {
                        XmlElement element = (XmlElement) iterator.next();
                        if (!element.name.equals("AdaptationSet")) {
                            continue;
                        }
                        XmlNode mimeType = element.attributes.find("mimeType");
                        XmlNode contentType = element.attributes.find("contentType");
                        // A set is kept only if its mimeType starts with "audio/" or its
                        // contentType starts with "audio".
                        if ((mimeType == null || !mimeType.value.startsWith("audio/")) && (contentType == null || !contentType.value.startsWith("audio"))) {
                            continue;
                        }
                        AdaptationSet set = AdaptationSet.parse(element);
                        if (set != null) {
                            sets.add(set);
                        }
                    }

                    if (sets.size() == 0)
                        throw new IOException();

                    // Always picks the first audio set and its first representation. There is no
                    // choice by bandwidth.
                    AdaptationSet as = sets.get(0);
                    Representation rep = (Representation) as.representations.get(0);
                    SegmentTemplate tmplt = as.segmentTemplate();
                    long duration = tmplt.duration();
                    // With duration 96000 and timescale 48000, each segment lasts 2 s. 60000 ms
                    // since availabilityStartTime gives 60 / 96000 * 48000 = 30, so number =
                    // startNumber + 30.
                    long timescale = tmplt.timescale;
                    // Number of the segment that is live at the server's clock, or at the device's
                    // when the manifest names no UTCTiming source.
                    long number = tmplt.startNumber + (long) ((serverTime - localTime) / 1000.0 / duration * timescale);

                    // Only $RepresentationID$ is replaced here. Any other template placeholders
                    // stay in both URIs.
                    String initURI = baseUrl + "/" + tmplt.initialization.replace("$RepresentationID$", rep.id);
                    String mediaURI = baseUrl + "/" + tmplt.media.replace("$RepresentationID$", rep.id);
                    // The init task is posted before the media task, so it runs first.
                    handler.post(new SegmentTask(this, initURI, userAgent, referer, 2));
                    // The media template, segment duration, timescale and starting number are
                    // handed to DashSegmentTask.
                    handler.post(new DashSegmentTask(this, mediaURI, userAgent, referer, duration, timescale, number));
                } else if (contentTag.startsWith("[playlist]")) {
                    String[] lines = readLines(read, ins, bytes);
                    for (int index = 1; index < lines.length; index++) {
                        String pl = lines[index].trim();
                        if (pl.startsWith("File")) {
                            int pos = pl.indexOf("=");
                            // pos > 4 needs at least one character between "File" and "=", as in
                            // "File1=". "File=" is rejected, and so is an entry with nothing after
                            // "=".
                            if (pos > 4 && pos + 1 < pl.length()) {
                                String fileUrl = pl.substring(pos + 1).trim();
                                if (!StringUtils.isEmpty(fileUrl)) {
                                    // Only the first non-empty File entry is loaded.
                                    handler.post(new SegmentTask(this, fileUrl, userAgent, referer, 3));
                                    break;
                                }
                            }
                        }
                    }
                } else if (contentTag.startsWith("http://") || contentTag.startsWith("https://")) {
                    // A body that starts with a URL is treated as a plain list, and all of its
                    // lines are passed on.
                    handler.post(new BackgroundTask(this, readLines(read, ins, bytes), userAgent, referer, 7));
                } else if (request instanceof SimpleSegment) {
                    // Only the first read's bytes are kept (at most 16384), and the rest of the
                    // body is never read.
                    segmentBuffer = new byte[read];
                    System.arraycopy(bytes, 0, segmentBuffer, 0, read);
                } else {
                    // Wraps the already-read bytes together with the rest of the stream. In every
                    // path, this is where the decoding chain starts.
                    BufferedInputSource buffered = new BufferedInputSource(read, ins, bytes);
                    DataSource source = buffered;
                    if (segmentBuffer != null) {
                        FloatSegment segment = (FloatSegment) request;
                        // The 16-byte IV is derived from the segment's media sequence number. The
                        // cast assumes that only FloatSegment requests arrive while a key is held.
                        byte[] iv = new byte[16];
                        StringUtils.writeLong(segment.sequence, iv);

                        // Decrypt the first bytes for sniffing, then start over with a fresh chain.
                        DecryptingSource probe = new DecryptingSource(buffered, segmentBuffer, iv);
                        byte[] header = new byte[10];
                        // The probe uses up the buffered bytes. A fresh chain over the same bytes
                        // and stream is built so decoding starts at byte 0, and bytes becomes the
                        // decrypted header so the sniffing below sees plaintext.
                        probe.read(header, 0, 10, false);

                        source = new DecryptingSource(new BufferedInputSource(read, ins, bytes), segmentBuffer, iv);
                        bytes = header;
                    }

                    String contentType = getContentType(conn);
                    // Stays "audio/aac" only when the input turns out to be MPEG-TS.
                    String mimeType = "audio/aac";
                    // A missing Content-Type is taken as MPEG audio, and "audio/aacp" and
                    // "audio/x-aac" are normalized to "audio/aac".
                    if (contentType == null) {
                        contentType = "audio/mpeg";
                    } else if (contentType.equalsIgnoreCase("audio/aacp") || contentType.equalsIgnoreCase("audio/x-aac")) {
                        contentType = "audio/aac";
                    }

                    String metaIntHeader = conn.getHeaderField("icy-metaint");
                    int metaInt;
                    if (metaIntHeader == null) {
                        metaInt = -1;
                    } else {
                        // A header that is not a number throws NumberFormatException, which takes
                        // the failure path.
                        metaInt = Integer.parseInt(metaIntHeader);
                    }

                    // Added on top of any decryption layer, with the metadata interval and a
                    // reference to this loader.
                    if (metaInt > 0) {
                        source = new ChunkReader(source, this, metaInt);
                    }

                    boolean isTs = false;
                    boolean isMp4 = false;
                    // Segment requests are identified by their bytes. Every other request relies
                    // only on the Content-Type header.
                    if (request instanceof TaggedSegment || (request instanceof FloatSegment || request instanceof NumberedSegment)) {
                        // 71 (0x47) is the MPEG-TS sync byte; otherwise look for an ftyp/styp, emsg or moof box.
                        if (bytes[0] == 71) {
                            isTs = true;
                        } else if ((bytes[4] == 102 || bytes[4] == 115) && bytes[5] == 116 && (
                                bytes[6] == 121 && bytes[7] == 112)) {
                            isMp4 = true;
                        } else if (bytes[4] == 101 && bytes[5] == 109 && (bytes[6] == 115 && bytes[7] == 103)) {
                            isMp4 = true;
                        } else if (bytes[4] == 109) {
                            if (bytes[5] == 111) {
                                if (bytes[6] == 111) {
                                    if (bytes[7] == 102) {
                                        isMp4 = true;
                                    }
                                }
                            }
                        }

                        if (isMp4) {
                            // Mp4Source is given the decoder's current codec type, sample rate,
                            // channel count and lastGranulePosition.
                            source = new Mp4Source(source, getCodecType(), getSampleRate(), getChannelCount(), lastGranulePosition);
                        }

                    } else {
                        isTs = contentType.equalsIgnoreCase("video/mp2t");
                    }

                    if (isTs) {
                        // Finds the first sync byte among the bytes first read, and reads and
                        // discards everything before it so TsExtractor starts aligned. If no sync
                        // byte is found, no TS layer is added.
                        for (int offset = 0; offset < read; ++offset) {
                            if (bytes[offset] != 71) {
                                continue;
                            }

                            if (offset > 0) {
                                source.read(new byte[offset], 0, offset, false);
                            }

                            source = new TsExtractor(source);
                            break;
                        }
                    } else {
                        // For input that is not TS, the normalized Content-Type, such as
                        // "audio/mpeg", becomes the reported type.
                        mimeType = contentType;
                    }

                    sourceText = mimeType;
                    // From here on canSeek returns false, until a failure with prior progress sets
                    // this back to true.
                    ready = false;
                    listener.release();
                    if (request instanceof TaggedSegment) {
                        if (!(source instanceof Mp4Source)) {
                            // A TaggedSegment body that is not MP4 throws, so it is handled like
                            // any other failure.
                            throw new UnsupportedOperationException();
                        }
                        restoreState((Mp4Source) source);
                    } else if (request instanceof FloatSegment) {
                        FloatSegment segment = (FloatSegment) request;
                        // currentSequence is updated only after readOggStream returns. If decoding
                        // throws, the old value stays and the failure path decides whether to
                        // retry.
                        readOggStream(source, true);
                        currentSequence = segment.sequence;
                    } else if (request instanceof NumberedSegment) {
                        NumberedSegment segment = (NumberedSegment) request;
                        readOggStream(source, true);
                        currentSequence = segment.number;
                        // After half the segment's duration, the next numbered DASH segment is
                        // scheduled with code 26.
                        handler.postDelayed(new TaskRunner(this, 26, segment), segment.duration / 2L);
                    } else {
                        // Raw streams are read with false, unlike segment requests.
                        readOggStream(source, false);
                    }
                }
            }
        } catch (Exception e) {
            Class<?> errorClass = e.getClass();
            if (e.getMessage() != null) {
                e.getMessage();
            }
            Log.getStackTraceString(e);
            errorClass.toString();
            // Clears the decoder's position and chunk state, so any retry starts a fresh chain.
            lastGranulePosition = 0L;
            tagsRead = false;
            remainingChunks = 0;
            // When the decoder wants no more frames, nothing is retried. The error is only
            // reported, below.
            boolean moreFrames = hasMoreFrames();
            AdSession output = outputSink;
            // Retries only happen if something has already played, meaning elapsedSeconds is above
            // 0.
            if (moreFrames && elapsedSeconds > 0.0) {
                ready = true;
                long now = SystemClock.elapsedRealtime();
                // The clock restarts only when playback has moved since the last failure. With a
                // limit of 30000 and elapsedSeconds stuck at 120.0, retries stop 30 s after it
                // last changed, unless options.a is set.
                if (elapsedSeconds != lastProgress) {
                    lastProgress = elapsedSeconds;
                    lastProgressTime = now;
                }
                // Keep retrying while playback progressed recently enough.
                long limit = listener.getDuration();
                // A negative limit means retrying never stops.
                if (limit < 0L || now - lastProgressTime < limit || options.a) {
                    // When a segment of a live playlist fails, all queued tasks are dropped and
                    // the playlist is reloaded after 1 s. Any other request is retried after its
                    // own getRetryDelay.
                    if (mediaUrl != null && !url.equals(mediaUrl)) {
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new UrlTask(this, userAgent, referer, 0), 1000L);
                    } else {
                        handler.postDelayed(new ItemTask(this, request, 1), request.getRetryDelay());
                    }
                    return;
                }
            }

            // With options.a set but no progress, the error is still reported, and the same retry
            // path is scheduled every second.
            if (moreFrames && options.a) {
                // A positive err is the HTTP status that was received, for example 404. Otherwise
                // a timeout gives 40, a StreamException gives its own code, and anything else
                // gives -1.
                if (err <= 0) {
                    if (e instanceof SocketTimeoutException) {
                        err = 40;
                    } else if (e instanceof StreamException) {
                        err = ((StreamException) e).code;
                    } else {
                        err = -1;
                    }
                }
                listener.onError(output, err, e.getClass().getSimpleName() + " " + e.getMessage());
                if (mediaUrl != null && !url.equals(mediaUrl)) {
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(
                            new UrlTask(
                                this,
                                userAgent,
                                referer,
                                1),
                            1000L);
                } else {
                    handler.postDelayed(new ItemTask(this, request, 2), 1000L);
                }
            } else {
                // Final failure: the decoder is reset once before the error is reported.
                if (readyForData) {
                    readyForData = false;
                    reset();
                }
                if (err <= 0) {
                    if (e instanceof SocketTimeoutException) {
                        err = 40;
                    } else if (e instanceof StreamException) {
                        err = ((StreamException) e).code;
                    } else {
                        err = -1;
                    }
                }
                listener.onError(output, err, e.getClass().getSimpleName() + " " + e.getMessage());
            }
        } finally {
            // Disconnects on every exit, including the early returns after posting redirect,
            // variant and other tasks.
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    // Ignore disconnect failures
                }
            }
        }
    }
}
