package streamserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for an internet radio server (Icecast/SHOUTcast and an HLS origin), serving one
 * station on loopback (127.0.0.1, an ephemeral port) from a short MP3 file of real frames:
 * <ul>
 * <li>/NAME.mp3 (any path not listed below): the file looped as a live stream, paced at
 * bytesPerSecond times speed; with the request header "Icy-MetaData: 1" the reply carries
 * "icy-metaint" and a metadata block every metaInt bytes whose StreamTitle changes each block.</li>
 * <li>/NAME.m3u8: a live HLS media playlist of three segments, the sequence advancing every
 * segment length; /NAME-master.m3u8 a master playlist naming it; /segN.mp3 one segment.</li>
 * <li>/NAME.pls and /NAME.m3u: PLS and plain URL lists naming /NAME.mp3.</li>
 * </ul>
 */
public final class StationServer implements AutoCloseable {

    public final byte[] audio;
    public final int bytesPerSecond;
    public final int metaInt;
    public volatile float speed = 1;
    public volatile String titlePrefix = "Artist - Song ";
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final long started = System.currentTimeMillis();
    private volatile boolean running = true;

    public StationServer(byte[] audio, int bytesPerSecond, int metaInt) throws IOException {
        this.audio = audio;
        this.bytesPerSecond = bytesPerSecond;
        this.metaInt = metaInt;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** http://127.0.0.1:PORT */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Seconds of audio in the file. */
    public double fileSeconds() {
        return audio.length / (double) bytesPerSecond;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        String stem = dot < 0 ? name : name.substring(0, dot);
        try {
            if (name.endsWith("-master.m3u8")) {
                text(exchange, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=64000\n"
                        + stem.substring(0, stem.length() - "-master".length()) + ".m3u8\n");
            } else if (name.endsWith(".m3u8")) {
                long segment = (long) (fileSeconds() * 1000);
                long sequence = (System.currentTimeMillis() - started) / Math.max(1, segment);
                StringBuilder list = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:")
                        .append((segment + 999) / 1000).append("\n#EXT-X-MEDIA-SEQUENCE:").append(sequence).append('\n');
                for (long n = sequence; n < sequence + 3; n++) {
                    list.append("#EXTINF:").append(fileSeconds()).append(",\nseg").append(n).append(".mp3\n");
                }
                text(exchange, "application/vnd.apple.mpegurl", list.toString());
            } else if (name.startsWith("seg") && name.endsWith(".mp3")) {
                // Every seg number, even one no longer in the playlist, returns the same whole
                // file, whereas a live HLS origin serves each segment's own audio.
                exchange.getResponseHeaders().add("Content-Type", "audio/mpeg");
                exchange.sendResponseHeaders(200, audio.length);
                exchange.getResponseBody().write(audio);
            } else if (name.endsWith(".pls")) {
                text(exchange, "audio/x-scpls", "[playlist]\nNumberOfEntries=1\nFile1=" + base() + "/" + stem + ".mp3\nTitle1=" + stem + "\nLength1=-1\nVersion=2\n");
            } else if (name.endsWith(".m3u")) {
                text(exchange, "audio/x-mpegurl", base() + "/" + stem + ".mp3\n");
            } else {
                // Any other path, whatever its name, gets the same looped stream; an Icecast
                // server answers 404 for a mount point that does not exist.
                stream(exchange);
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            exchange.close();
        }
    }

    private static void text(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    /** Loops the file as a live stream, with ICY metadata blocks when the client asks for them. */
    private void stream(HttpExchange exchange) throws IOException {
        boolean icy = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData")) && metaInt > 0;
        exchange.getResponseHeaders().add("Content-Type", "audio/mpeg");
        exchange.getResponseHeaders().add("icy-name", "Loopback station");
        if (icy) exchange.getResponseHeaders().add("icy-metaint", Integer.toString(metaInt));
        // A length of 0 makes com.sun.net.httpserver send the body with chunked transfer encoding;
        // Icecast and SHOUTcast send the stream unframed until the connection closes.
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        int chunk = Math.max(1, bytesPerSecond / 10);
        int position = 0, untilMeta = metaInt, block = 0;
        while (running) {
            for (int sent = 0; sent < chunk; ) {
                int n = Math.min(chunk - sent, audio.length - position);
                if (icy) n = Math.min(n, untilMeta);
                out.write(audio, position, n);
                sent += n;
                position = (position + n) % audio.length;
                if (icy && (untilMeta -= n) == 0) {
                    out.write(metadata("StreamTitle='" + titlePrefix + (++block) + "';"));
                    untilMeta = metaInt;
                }
            }
            out.flush();
            try {
                Thread.sleep((long) (100 / speed));
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** One ICY metadata block: a length byte counting 16-byte units, then the text padded with zeros. */
    public static byte[] metadata(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int units = (bytes.length + 15) / 16;
        byte[] block = new byte[1 + units * 16];
        block[0] = (byte) units;
        System.arraycopy(bytes, 0, block, 1, bytes.length);
        return block;
    }

    @Override
    public void close() {
        running = false;
        server.stop(0);
        executor.shutdownNow();
    }
}
