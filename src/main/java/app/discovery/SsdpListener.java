/*
 * Creates the UDP socket that the provider shares with the SSDP search worker and wakes that
 * worker. It then reads replies on the socket until running is cleared, starting a TaskRunner
 * thread with each datagram's text.
 */
package app.discovery;

import app.ui.TaskRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.Semaphore;

public final class SsdpListener implements Runnable {
    public final UpnpRouteProvider manager;
    public volatile boolean running;

    public SsdpListener(UpnpRouteProvider manager) {
        this.manager = manager;
        this.running = true;
    }

    @Override
    public final void run() {
        try {
            byte[] recvBuf = new byte[2048];
            DatagramPacket rpkt = new DatagramPacket(recvBuf, recvBuf.length,
                    InetAddress.getByName("239.255.255.250"), 1900);

            // Created before the release, so the first M-SEARCH goes out from this socket and its
            // replies arrive here.
            manager.socket = new DatagramSocket();
            ((Semaphore) manager.searchWorker.channel).release();

            while (running) {
                try {
                    rpkt.setLength(recvBuf.length);
                    manager.socket.receive(rpkt);
                    // Only the bytes actually received are decoded, and longer datagrams are cut
                    // to 2048 bytes.
                    String response = new String(Arrays.copyOfRange(recvBuf, 0, Math.min(2048, rpkt.getLength())), StandardCharsets.UTF_8);
                    new Thread(new TaskRunner(this, 17, response)).start();
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
            if (e.getMessage() == null) {
                e.getClass().toString();
            } else {
                e.getMessage();
            }
        }
    }
}
