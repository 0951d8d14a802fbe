package upnp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for a UPnP/DLNA media renderer on 127.0.0.1: it answers SSDP M-SEARCH requests sent to
 * its UDP port (unicast), serves its device description and RenderingControl SCPD, and carries out
 * the AVTransport, RenderingControl and ConnectionManager SOAP actions, keeping the transport URI,
 * transport state and volume it was sent. It plays nothing.
 */
public final class RendererServer {
    public final String uuid = UUID.randomUUID().toString();
    public final String friendlyName;
    public final DatagramSocket ssdp;
    public final HttpServer http;
    public final Thread ssdpThread;
    public volatile boolean running = true;

    public String currentUri = "";
    public String currentUriMetaData = "";
    public String transportState = "NO_MEDIA_PRESENT";
    public int volume = 20;
    public final int maxVolume = 100, volumeStep = 1;
    public int searches, actions;

    public RendererServer(String friendlyName) throws IOException {
        this.friendlyName = friendlyName;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        ssdp = new DatagramSocket(new InetSocketAddress(loopback, 0));
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", this::handle);
        http.start();
        ssdpThread = new Thread(this::answerSearches, "renderer-ssdp");
        ssdpThread.setDaemon(true);
        ssdpThread.start();
    }

    /** The UDP port for the "vradio.ssdp.port" setting. */
    public int ssdpPort() {
        return ssdp.getLocalPort();
    }

    public String location() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/description.xml";
    }

    public void stop() {
        running = false;
        ssdp.close();
        http.stop(0);
    }

    void answerSearches() {
        byte[] buffer = new byte[2048];
        while (running) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                ssdp.receive(packet);
                String request = new String(buffer, 0, packet.getLength(), StandardCharsets.UTF_8);
                if (!request.startsWith("M-SEARCH")) continue;
                String st = header(request, "ST");
                if (st == null || !(st.equals("ssdp:all") || st.startsWith("urn:schemas-upnp-org:service:AVTransport:")
                        || st.startsWith("urn:schemas-upnp-org:device:MediaRenderer:"))) continue;
                synchronized (this) { searches++; }
                String answer = "HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: " + location()
                        + "\r\nSERVER: Linux/1.0 UPnP/1.0 StandIn/1.0\r\nST: " + st + "\r\nUSN: uuid:" + uuid + "::" + st + "\r\n\r\n";
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                ssdp.send(new DatagramPacket(bytes, bytes.length, packet.getSocketAddress()));
            } catch (IOException e) {
                if (!running) return;
            }
        }
    }

    static String header(String message, String name) {
        for (String line : message.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) return line.substring(colon + 1).trim();
        }
        return null;
    }

    /** The text of the first element with this local name, unescaped, or null. */
    static String argument(String body, String name) {
        int start = body.indexOf("<" + name + ">");
        if (start < 0) return body.contains("<" + name + "/>") ? "" : null;
        start += name.length() + 2;
        int end = body.indexOf("</" + name + ">", start);
        if (end < 0) return null;
        return body.substring(start, end).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    String description() {
        return "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><specVersion><major>1</major><minor>0</minor></specVersion>"
                + "<device><deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType><friendlyName>" + escape(friendlyName)
                + "</friendlyName><manufacturer>Stand-in</manufacturer><modelName>Renderer</modelName><UDN>uuid:" + uuid + "</UDN><serviceList>"
                + service("RenderingControl") + service("AVTransport") + service("ConnectionManager")
                + "</serviceList></device></root>";
    }

    static String service(String name) {
        return "<service><serviceType>urn:schemas-upnp-org:service:" + name + ":1</serviceType><serviceId>urn:upnp-org:serviceId:"
                + name + "</serviceId><SCPDURL>/" + name + "/scpd.xml</SCPDURL><controlURL>/" + name
                + "/control</controlURL><eventSubURL>/" + name + "/event</eventSubURL></service>";
    }

    String renderingScpd() {
        // Lists only the Volume state variable and no actionList, so a control point reading this
        // SCPD learns the volume range but none of the actions a full RenderingControl description
        // declares.
        return "<?xml version=\"1.0\"?><scpd xmlns=\"urn:schemas-upnp-org:service-1-0\"><serviceStateTable>"
                + "<stateVariable sendEvents=\"no\"><name>Volume</name><dataType>ui2</dataType><allowedValueRange><minimum>0</minimum><maximum>"
                + maxVolume + "</maximum><step>" + volumeStep + "</step></allowedValueRange></stateVariable></serviceStateTable></scpd>";
    }

    /** Carries out one SOAP action and returns its response arguments, or null for a fault. */
    synchronized String act(String service, String action, String body) {
        actions++;
        switch (service + "#" + action) {
            case "AVTransport#SetAVTransportURI": {
                String uri = argument(body, "CurrentURI");
                if (uri == null || uri.isEmpty()) return null;
                currentUri = uri;
                String meta = argument(body, "CurrentURIMetaData");
                currentUriMetaData = meta == null ? "" : meta;
                transportState = "STOPPED";
                return "";
            }
            case "AVTransport#Play":
                if (currentUri.isEmpty()) return null;
                transportState = "PLAYING";
                return "";
            case "AVTransport#Stop":
                if (!currentUri.isEmpty()) transportState = "STOPPED";
                return "";
            case "AVTransport#GetTransportInfo":
                return "<CurrentTransportState>" + transportState + "</CurrentTransportState><CurrentTransportStatus>OK</CurrentTransportStatus><CurrentSpeed>1</CurrentSpeed>";
            case "AVTransport#GetMediaInfo":
                // Sends only some of GetMediaInfo's output arguments; AVTransport also defines
                // NextURI, NextURIMetaData, PlayMedium, RecordMedium and WriteStatus, which are
                // left out here.
                return "<NrTracks>" + (currentUri.isEmpty() ? 0 : 1) + "</NrTracks><MediaDuration>NOT_IMPLEMENTED</MediaDuration><CurrentURI>"
                        + escape(currentUri) + "</CurrentURI><CurrentURIMetaData>" + escape(currentUriMetaData) + "</CurrentURIMetaData>";
            case "RenderingControl#GetVolume":
                return "<CurrentVolume>" + volume + "</CurrentVolume>";
            case "RenderingControl#SetVolume": {
                // InstanceID and Channel, which RenderingControl's SetVolume also takes, are not
                // read, so any instance or channel sets the one volume.
                String desired = argument(body, "DesiredVolume");
                try {
                    int v = Integer.parseInt(desired.trim());
                    if (v < 0 || v > maxVolume) return null;
                    volume = v;
                    return "";
                } catch (RuntimeException e) {
                    return null;
                }
            }
            case "ConnectionManager#GetProtocolInfo":
                return "<Source></Source><Sink>http-get:*:audio/mpeg:*,http-get:*:audio/aac:*,http-get:*:application/vnd.apple.mpegURL:*,http-get:*:audio/ogg:*,http-get:*:audio/flac:*</Sink>";
            default:
                // An unknown service or action gets the same fault as bad arguments, error 402;
                // UPnP defines 401 Invalid Action for this case.
                return null;
        }
    }

    void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            body = out.toString(StandardCharsets.UTF_8);
        }
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String answer;
        if (path.equals("/description.xml")) answer = description();
        else if (path.equals("/RenderingControl/scpd.xml")) answer = renderingScpd();
        else if (path.endsWith("/control") && "POST".equals(exchange.getRequestMethod())) {
            String service = path.substring(1, path.length() - "/control".length());
            String soapAction = exchange.getRequestHeaders().getFirst("SOAPAction");
            String action = soapAction == null ? "" : soapAction.replace("\"", "");
            action = action.substring(action.indexOf('#') + 1);
            String result = act(service, action, body);
            if (result == null) {
                status = 500;
                // Every fault carries 402 Invalid Args whatever the cause; AVTransport defines its
                // own codes too, such as 701 for a transition that is not available, which this
                // stub never sends.
                answer = "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail><UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>402</errorCode><errorDescription>Invalid Args</errorDescription></UPnPError></detail></s:Fault></s:Body></s:Envelope>";
            } else {
                answer = "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:"
                        + action + "Response xmlns:u=\"urn:schemas-upnp-org:service:" + service + ":1\">" + result + "</u:" + action + "Response></s:Body></s:Envelope>";
            }
        } else {
            // The eventSubURL paths and the AVTransport and ConnectionManager SCPD URLs named in
            // the description also land here, so SUBSCRIBE requests and those service descriptions
            // get 404.
            status = 404;
            answer = "";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
