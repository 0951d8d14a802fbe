package vlink;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for another device running the app that takes over playback through the LAN link
 * (VLink); that side is not in this tree. On 127.0.0.1 it answers the "VLink" probe on UDP port
 * 14789 with its announcement to the prober's port 14788 ("VLink", 16 uuid bytes, its TCP port as a
 * little-endian 16-bit number, the name's length, the UTF-8 name), and takes the controller's
 * 4096-byte little-endian command frames on TCP (2 switch station, 3 stop, 4 adjust volume, 5 set
 * volume), keeping the station, play state and volume it was sent and reporting each back (frame
 * types 1 station, 2 play state, 3 volume). It plays nothing.
 */
public final class LinkPeer {
    public static final int PROBE_PORT = 14789, ANNOUNCE_PORT = 14788;

    public final String name;
    public final byte[] uuid = new byte[16];
    public final DatagramSocket udp;
    public final ServerSocket tcp;
    public volatile boolean running = true;
    public volatile int stationId, streamId, volume, probes;
    public volatile boolean playing;
    public volatile String stationName, stationStream;
    private volatile Socket client;

    public LinkPeer(String name) throws IOException {
        this.name = name;
        UUID id = UUID.randomUUID();
        ByteBuffer.wrap(uuid).putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits());
        InetAddress loopback = InetAddress.getLoopbackAddress();
        udp = new DatagramSocket(PROBE_PORT, loopback);
        tcp = new ServerSocket(0, 1, loopback);
        new Thread(this::answerProbes, "vlink-peer-udp").start();
        new Thread(this::serve, "vlink-peer-tcp").start();
    }

    /** The uuid as the app shows it: 32 lowercase hex characters. */
    public String uuidHex() {
        StringBuilder hex = new StringBuilder();
        for (byte b : uuid) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private void answerProbes() {
        byte[] buffer = new byte[512];
        while (running) {
            try {
                DatagramPacket probe = new DatagramPacket(buffer, buffer.length);
                udp.receive(probe);
                if (!new String(buffer, 0, probe.getLength(), StandardCharsets.UTF_8).startsWith("VLink")) continue;
                probes++;
                byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
                ByteBuffer answer = ByteBuffer.allocate(24 + nameBytes.length).order(ByteOrder.LITTLE_ENDIAN);
                answer.put("VLink".getBytes(StandardCharsets.UTF_8)).put(uuid)
                        .putShort((short) tcp.getLocalPort()).put((byte) nameBytes.length).put(nameBytes);
                udp.send(new DatagramPacket(answer.array(), answer.capacity(), probe.getAddress(), ANNOUNCE_PORT));
            } catch (IOException e) {
                // closed by stop(), or a packet that could not be answered
            }
        }
    }

    private void serve() {
        while (running) {
            try (Socket socket = tcp.accept()) {
                client = socket;
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] frame = new byte[4096];
                while (running) {
                    in.readFully(frame);
                    handle(ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN), socket.getOutputStream());
                }
            } catch (IOException e) {
                // the controller closed the link, or stop()
            }
        }
    }

    private void handle(ByteBuffer frame, OutputStream out) throws IOException {
        switch (frame.get()) {
            case 2: {
                int id = frame.getInt();
                if (id < 0) {
                    stationName = string(frame);
                    stationStream = string(frame);
                    string(frame);
                } else {
                    streamId = frame.getShort();
                }
                stationId = id;
                playing = true;
                ByteBuffer report = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
                report.put((byte) 1).put((byte) 1).putInt(id).putShort((short) streamId);
                out.write(report.array());
                break;
            }
            case 3:
                playing = false;
                out.write(new byte[] {2, 0});
                break;
            case 4:
                volume = Math.max(0, Math.min(volume + frame.getInt(), 100));
                out.write(new byte[] {3, (byte) volume});
                break;
            case 5:
                volume = frame.getInt();
                out.write(new byte[] {3, (byte) volume});
                break;
            default:
                break;
        }
        out.flush();
    }

    private static String string(ByteBuffer frame) {
        byte[] bytes = new byte[frame.getInt()];
        frame.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public void stop() {
        running = false;
        udp.close();
        try {
            tcp.close();
            Socket socket = client;
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
    }
}
