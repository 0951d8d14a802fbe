package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's content servers (StringUtils.buildServerUrls) on 127.0.0.1: station images
 * (/StatImage/<id>.png), country flags (/Flag/<id>.png) and network logos (/NetworkImage/<id>.png)
 * as a small solid PNG, one colour per id; catalogue updates (/methods/getUpdate?version=N answers
 * updates.get(N), the new version on its first line then the script, or nothing); popular stations
 * (/methods/getPopularStations?iso2=CC answers popular.get(CC)). The app reaches it through the
 * "vradio.server.base" setting.
 */
public final class ContentServer {
    public final HttpServer server;
    public final Map<Integer, String> updates = new HashMap<>();
    public final Map<String, String> popular = new HashMap<>();
    /** The paths asked for, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public ContentServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The value for the "vradio.server.base" setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        requests.add(path);
        byte[] body = null;
        if (path.matches("/(StatImage|Flag|NetworkImage)/-?\\d+\\.png")) {
            body = png(Integer.parseInt(path.substring(path.lastIndexOf('/') + 1, path.length() - 4)));
        } else if (path.equals("/methods/getUpdate") && query != null && query.startsWith("version=")) {
            String script = updates.get(Integer.parseInt(query.substring(8)));
            body = (script == null ? "" : script).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/methods/getPopularStations") && query != null && query.startsWith("iso2=")) {
            String text = popular.get(query.substring(5));
            body = text == null ? null : text.getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : (body.length == 0 ? -1 : body.length));
        if (body != null && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static byte[] png(int id) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((id * 0.13f) % 1f, 0.6f, 0.8f);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
