/*
 * Runs on its own thread until running is cleared, and the loops check that flag only between
 * waits, sends or receives. The sending modes block for up to 30 s on their semaphore. They then
 * send once or, while the owner stays active, every 5 s without waiting again. The listening mode
 * binds UDP port 14788 and releases the probe sender's semaphore. It then turns VLink and VLend
 * announcements into additions to and removals from the manager's VLinkRegistry.
 */
package app.discovery;

import android.os.SystemClock;

import androidx.mediarouter.media.MediaRouteProvider;

import app.work.VLinkRegistry;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

// Discovery worker with three modes: 0 sends SSDP M-SEARCH requests for a
// UpnpRouteProvider, 1 broadcasts VLink probes and 2 listens for VLink
// announcements for a VLinkManager. Modes 0 and 1 wait on the semaphore held
// in channel; mode 2 keeps its receiving socket there.
public final class SearchTask implements Runnable {
    public final int mode;
    public final MediaRouteProvider owner;
    /**
     * Volatile so that a stop set from another thread is seen; setting it false ends the loops at
     * their next check.
     */
    public volatile boolean running;
    /**
     * A Semaphore in modes 0 and 1. In mode 2 it is null until run replaces it with the bound
     * DatagramSocket.
     */
    public Object channel;

    // UpnpRouteProvider constructor
    public SearchTask(UpnpRouteProvider manager) {
        this.mode = 0;
        this.owner = manager;
        this.running = true;
        this.channel = new Semaphore(0);
    }

    // VLinkManager constructor
    public SearchTask(VLinkManager manager, int mode) {
        this.mode = mode;
        switch (mode) {
            case 2:
                this.owner = manager;
                this.running = true;
                this.channel = null;
                break;
            default:
                this.owner = manager;
                this.running = true;
                this.channel = new Semaphore(0);
                break;
        }
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                try {
                    String searchTarget = "urn:schemas-upnp-org:service:AVTransport:1";
                    // The search goes to the address the "vradio.ssdp.host"/"vradio.ssdp.port"
                    // setting names (this machine unless set), not to the SSDP multicast group.
                    // Build an SSDP M-SEARCH request to get any AV Transport mediaRenderer info
                    String searchMessage = "M-SEARCH * HTTP/1.1\r\n"
                            + "HOST: 239.255.255.250:1900\r\n"
                            + "ST: " + searchTarget + "\r\n"
                            + "MAN: \"ssdp:discover\"\r\n"
                            + "MX: 3\r\n"
                            + "\r\n";
                    byte[] searchBytes = searchMessage.getBytes();
                    DatagramPacket searchPacket = new DatagramPacket(searchBytes, searchBytes.length,
                            InetAddress.getByName(System.getProperty("vradio.ssdp.host", "127.0.0.1")), Integer.getInteger("vradio.ssdp.port", 1900));

                    // Each pass starts on a release or after 30 s. Draining afterwards folds
                    // several releases into one burst. SsdpListener makes the first release only
                    // after it creates the shared socket.
                    while (running) {
                        // Wait for a trigger or time out, recheck periodically
                        ((Semaphore) channel).tryAcquire(30, TimeUnit.SECONDS);
                        ((Semaphore) channel).drainPermits();

                        // Send M-SEARCH packet, may do this repeatedly
                        boolean keepSending = true;
                        try {
                            while (keepSending) {
                                if (!running)
                                    break;

                                UpnpRouteProvider udpSearch = (UpnpRouteProvider) owner;
                                // Sent from the provider's shared socket, the same one
                                // SsdpListener reads, so unicast replies reach that listener.
                                udpSearch.socket.send(searchPacket);
                                // While the provider is running, the inner loop repeats every 5 s
                                // and never returns to the semaphore. Otherwise one packet goes
                                // out per wake.
                                if (((UpnpRouteProvider) owner).running)
                                    Thread.sleep(5000L);

                                keepSending = ((UpnpRouteProvider) owner).running;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                } catch (Exception ex) {
                    if (ex.getMessage() != null) {
                        ex.getMessage();
                    } else {
                        ex.getClass().toString();
                    }
                }
                break;
            case 1:
                try {
                    // The probe is the five ASCII bytes VLink, sent to port 14789 on the host
                    // named by vradio.vlink.host, which defaults to this machine.
                    byte[] searchBytes = "VLink".getBytes(StandardCharsets.UTF_8);
                    DatagramPacket searchPacket = new DatagramPacket(searchBytes, searchBytes.length,
                            InetAddress.getByName(System.getProperty("vradio.vlink.host", "127.0.0.1")), 14789);

                    while (running) {
                        // Wait for a trigger or time out, recheck periodically
                        ((Semaphore) channel).tryAcquire(30, TimeUnit.SECONDS);
                        ((Semaphore) channel).drainPermits();

                        // Send the VLink broadcast, may do this repeatedly
                        boolean keepSending = true;
                        try {
                            while (keepSending) {
                                if (!running)
                                    break;

                                // Opens a fresh socket for each probe and closes it right after
                                // sending.
                                DatagramSocket udpSearch = new DatagramSocket();
                                udpSearch.send(searchPacket);
                                udpSearch.close();

                                // Repeats every 5 s for as long as the manager reports connected.
                                if (((VLinkManager) owner).connected)
                                    Thread.sleep(5000L);

                                keepSending = ((VLinkManager) owner).connected;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            default:
                try {
                    final byte[] recvBuf = new byte[512];
                    DatagramPacket rpkt = new DatagramPacket(recvBuf, recvBuf.length);
                    // The release below wakes the probe sender as soon as this socket is bound,
                    // instead of after its 30 s timeout.
                    channel = new DatagramSocket(14788);
                    ((Semaphore) ((VLinkManager) owner).vastWorker.channel).release();

                    while (running) {
                        try {
                            // receive shrinks the packet length to each datagram's size, so the
                            // length is reset before every call.
                            rpkt.setLength(recvBuf.length);
                            ((DatagramSocket) channel).receive(rpkt);

                            // Layout: bytes 0-4 hold the command, and bytes 5-20 a 16-byte id
                            // rendered as 32 lowercase hex digits. Bytes 21-22 hold the station id
                            // with the low byte first, byte 23 the name length, and the UTF-8 name
                            // follows.
                            byte[] header = Arrays.copyOfRange(recvBuf, 0, 5);
                            String cmd = new String(header, StandardCharsets.UTF_8);
                            StringBuilder uuidSb = new StringBuilder();
                            for (int i = 5; i < 21; i++)
                                uuidSb.append(String.format("%02x", recvBuf[i]));
                            String devUuid = uuidSb.toString();

                            if (cmd.equals("VLend")) {
                                VLinkRegistry.removeStation(((VLinkManager) owner).registry, devUuid);
                            } else if (cmd.equals("VLink")) {
                                // Example: bytes 0x34 and 0x12 give 52 + 256 * 18 = 4660.
                                int stationId = (recvBuf[21] & 0xFF) + (256 * (recvBuf[22] & 0xFF));
                                // The length byte is read unsigned, so it is at most 255 and the
                                // name ends by offset 279, inside the 512-byte buffer.
                                byte[] nameBytes = Arrays.copyOfRange(recvBuf, 24, 24 + (recvBuf[23] & 0xFF));
                                String deviceStationName = new String(nameBytes, StandardCharsets.UTF_8);
                                StationEntry entry = new StationEntry();
                                entry.uuid = devUuid;
                                entry.name = deviceStationName;
                                entry.priority = 50;
                                // flags 1 lets CleanupHandler drop the entry once its timestamp is
                                // more than 35 s old.
                                entry.flags = 1;
                                entry.address = rpkt.getAddress();
                                entry.stationId = stationId;
                                entry.timestamp = SystemClock.elapsedRealtime();
                                VLinkRegistry.addStation(((VLinkManager) owner).registry, entry);
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                break;
        }
    }
}
