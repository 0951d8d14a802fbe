package statsserver;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's usage-statistics server (the far end of app.playback.SyncClient), which
 * this tree doesn't hold. A TLS server on 127.0.0.1 (port 17387 unless given) with the self-signed
 * key in stats-server.p12 beside this file, whose certificate the app's trust store
 * res/raw/certificate holds. It reads each packet sent to it (the first int is the whole length,
 * then the rest of the 64-byte header: version code, region, language, 32-character device id, SDK
 * level, type in byte 63; then the body) and keeps what it received. The protocol has no answer,
 * so it sends none.
 */
public final class StatsServer {
    public static final int PORT = 17387;
    static final String KEY_STORE = "stubs/statsserver/stats-server.p12";
    static final char[] PASSWORD = "statsserver".toCharArray();

    /** One packet as received: its header fields and body. */
    public static final class Packet {
        public final int type, versionCode, sdk;
        public final String region, language, deviceId;
        public final byte[] body;

        Packet(byte[] packet) {
            ByteBuffer header = ByteBuffer.wrap(packet);
            versionCode = header.getInt(4);
            region = text(packet, 8, 2);
            language = text(packet, 10, 3);
            deviceId = text(packet, 13, 32);
            sdk = packet[46] & 0xff;
            type = packet[63] & 0xff;
            body = Arrays.copyOfRange(packet, 64, packet.length);
        }

        private static String text(byte[] packet, int from, int length) {
            return new String(packet, from, length, StandardCharsets.US_ASCII).replace("\0", "");
        }
    }

    public final List<Packet> packets = Collections.synchronizedList(new ArrayList<>());
    private final ServerSocket socket;

    public StatsServer(int port) throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        socket = tls.getServerSocketFactory().createServerSocket(port, 8, InetAddress.getLoopbackAddress());
        new Thread(this::serve, "stats-server").start();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                client.setSoTimeout(10000);
                DataInputStream in = new DataInputStream(client.getInputStream());
                while (true) {
                    int length;
                    try {
                        length = in.readInt();
                    } catch (EOFException e) {
                        break;
                    }
                    byte[] packet = new byte[length];
                    ByteBuffer.wrap(packet).putInt(length);
                    in.readFully(packet, 4, length - 4);
                    packets.add(new Packet(packet));
                }
            } catch (IOException | RuntimeException e) {
                // closed by close(), or a sender that broke off (its packet is dropped)
            }
        }
    }

    public void close() throws IOException {
        socket.close();
    }
}
