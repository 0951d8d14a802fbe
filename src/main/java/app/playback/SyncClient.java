/*
 * Sends playback statistics and queued messages to a stats server over TLS, trusting a certificate
 * store bundled with the app. Other threads hand data in through addStats, addRecords and
 * queueMessage, each guarded by its own list's lock. run, on its own thread, drains them every 15
 * seconds, encodes each kind into a binary payload and sends it with sendPacket, putting items
 * back when a send fails. run also tallies seconds listened per station and flushes them
 * periodically and once more after running turns false.
 */
package app.playback;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import app.media.effects.StringUtils;

import com.solnera.vradio.PlaybackService;
import com.solnera.vradio.R;

import app.prefs.Prefs;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class SyncClient implements Runnable {

    public final PlaybackService service;
    /**
     * Filled in by run from the stored "mid" value or a fresh id; while null, sendPacket
     * substitutes 32 zero characters.
     */
    public String deviceId = null;
    /**
     * Volatile so a false written by another thread is seen by the loop; the loop ends at its next
     * check, after the current sleep unless the thread is interrupted during it.
     */
    public volatile boolean running = true;

    /**
     * Each pending list is also its own lock; the add, drain and poll methods and run synchronize
     * on the list they touch.
     */
    public final ArrayList<KeyTriple> pendingStats = new ArrayList<>(6);
    public final LinkedList<String> pendingMessages = new LinkedList<>();
    public final ArrayList<SyncRecord> pendingRecords = new ArrayList<>(6);

    public SyncClient(PlaybackService service) {
        this.service = service;
    }

    /**
     * Builds a TLS socket factory whose trust managers come only from the bundled BKS keystore.
     * Any keystore or I/O failure returns null, and run then exits without sending.
     */
    public static SSLSocketFactory createSslSocketFactory(Context cont) {
        try {
            KeyStore key_store = KeyStore.getInstance("BKS");
            char[] secret = "KEYSTORE_PASSWORD".toCharArray();
            key_store.load(cont.getResources().openRawResource(R.raw.certificate), secret);

            TrustManagerFactory trust_manager_factory = TrustManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            trust_manager_factory.init(key_store);

            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, trust_manager_factory.getTrustManagers(), new SecureRandom());
            return ctx.getSocketFactory();
        } catch (GeneralSecurityException | IOException e) {
            return null;
        }
    }

    /**
     * Returns false without connecting when the context is null or is a PlaybackService with
     * mobile data blocked; any exception while building or sending, including a null factory, also
     * gives false. Requeuing is up to the caller.
     */
    public static boolean sendPacket(Context cont, String device, SSLSocketFactory ssf, byte message_type, byte[] message) {

        if (cont != null && (!(cont instanceof PlaybackService) || !((PlaybackService) cont).isMobileDataBlocked())) {
            try (SSLSocket socket = (SSLSocket) ssf.createSocket()) {
                // 64-byte header: packet length, version code, region, language, device id, SDK level, message type
                byte[] packet = new byte[64 + message.length];

                // Bytes 0-3 hold the total length including the header, e.g. 64 + 20 = 84 for a
                // 20-byte message; bytes 4-7 the app version code.
                StringUtils.writeInt(0, packet.length, packet);
                StringUtils.writeInt(4, cont.getPackageManager().getPackageInfo(cont.getPackageName(), 0).versionCode, packet);

                // The country code is written only when it is exactly two ASCII bytes; otherwise
                // bytes 8 and 9 are zero.
                byte[] install_id_bytes = StringUtils.getCountryCode(cont).getBytes("US-ASCII");
                packet[8] = (byte)(install_id_bytes.length == 2 ? install_id_bytes[0] : 0);
                packet[9] = (byte)(install_id_bytes.length == 2 ? install_id_bytes[1] : 0);

                Locale locale = Build.VERSION.SDK_INT >= 24 ? org.conscrypt.a_2.k(cont.getResources().getConfiguration().getLocales()) : cont.getResources().getConfiguration().locale;
                // The three-letter ISO language goes in bytes 10-12 only when it is exactly three
                // bytes; a null locale gives zeros.
                byte[] language_bytes = locale == null ? new byte[0] : locale.getISO3Language().getBytes("US-ASCII");
                packet[10] = (byte)(language_bytes.length == 3 ? language_bytes[0] : 0);
                packet[11] = (byte)(language_bytes.length == 3 ? language_bytes[1] : 0);
                packet[12] = (byte)(language_bytes.length == 3 ? language_bytes[2] : 0);

                // Exactly 32 bytes are copied into bytes 13-44, so a shorter id throws and the
                // send returns false; run only supplies 32-character ids.
                String device_id = device != null ? device : "00000000000000000000000000000000";
                System.arraycopy(device_id.getBytes("US-ASCII"), 0, packet, 13, 32);

                // Byte 45 and bytes 47-62 are zero padding, byte 46 is the SDK level modulo 256,
                // and byte 63 the message type.
                packet[45] = 0;
                packet[46] = (byte)(Build.VERSION.SDK_INT % 256);
                for (int i = 47; i <= 61; ++i) {
                    packet[i] = 0;
                }

                packet[62] = 0;
                packet[63] = message_type;
                System.arraycopy(message, 0, packet, 64, message.length);

                // The socket is only connected after the packet is fully built, so a failure while
                // building it never opens a connection.
                // The setting "vradio.stats.host" names the stats server; unset, it is this machine.
                socket.connect(new InetSocketAddress(System.getProperty("vradio.stats.host", "127.0.0.1"), 17387), 10000);

                // Closing the stream also closes the socket; success only means the bytes were
                // written, since no reply is read.
                try (DataOutputStream o_stream = new DataOutputStream(socket.getOutputStream())) {
                    o_stream.write(packet);
                }

                return true;
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    /**
     * Sends once with a new factory and no device id; the result is discarded and nothing is
     * queued. The two-byte length prefix is high then low, e.g. 300 bytes gives 1 and 44, and
     * holds lengths up to 65535.
     */
    public static void sendMessage(Context cont, String mess) {
        byte[] utf8 = mess.getBytes(Charset.forName("UTF-8"));
        byte[] message = new byte[utf8.length + 2];
        message[0] = (byte)(utf8.length / 256);
        message[1] = (byte)(utf8.length % 256);
        System.arraycopy(utf8, 0, message, 2, utf8.length);
        sendPacket(cont, null, createSslSocketFactory(cont), (byte)5, message);
    }

    /**
     * timeless holds station ids and times the seconds at the same index; each pair becomes 8
     * bytes sent as type 1. The lists are cleared only on success, so after a failed send the
     * totals keep accumulating.
     */
    public static boolean flushTimeRecords(String device, PlaybackService cont, SSLSocketFactory ssf, ArrayList<Integer> timeless, ArrayList<Integer> times) {
        if (timeless.size() == 0) {
            return true;
        }

        byte[] message = new byte[8 * timeless.size()];

        for (int i = 0; i < timeless.size(); ++i) {
            StringUtils.writeInt(8 * i, timeless.get(i), message);
            StringUtils.writeInt(8 * i + 4, times.get(i), message);
        }

        if (sendPacket(cont, device, ssf, (byte)1, message)) {
            timeless.clear();
            times.clear();
            return true;
        }

        return false;
    }

    /**
     * Skips any record whose id and index match one already pending, including one added earlier
     * in this same call, so putting records back after a failed send adds no duplicates.
     */
    public final void addRecords(ArrayList<SyncRecord> records) {
        synchronized (pendingRecords) {
            record_loop:

            for (SyncRecord added : records) {
                for (SyncRecord s : pendingRecords) {
                    if (s.id == added.id && s.index == added.index) {
                        continue record_loop;
                    }
                }

                pendingRecords.add(added);
            }
        }
    }

    /**
     * Same deduplication as addRecords, keyed on id, code and position together.
     */
    public final void addStats(ArrayList<KeyTriple> stats) {
        synchronized (pendingStats) {
            stats_loop:

            for (KeyTriple added : stats) {
                for (KeyTriple s : pendingStats) {
                    if (s.id == added.id && s.code == added.code && s.position == added.position) {
                        continue stats_loop;
                    }
                }

                pendingStats.add(added);
            }
        }
    }

    /**
     * last false puts the message at the front; run uses this to return a failed message so it is
     * retried first and order is kept.
     */
    public final void queueMessage(String mess, boolean last) {
        synchronized (pendingMessages) {
            if (last) {
                pendingMessages.addLast(mess);
            } else {
                pendingMessages.addFirst(mess);
            }
        }
    }

    /**
     * Copies and clears under one lock, so records added afterwards wait for the next cycle.
     */
    public final ArrayList<SyncRecord> drainRecords() {
        synchronized (pendingRecords) {
            ArrayList<SyncRecord> piped = new ArrayList<>(pendingRecords);
            pendingRecords.clear();
            return piped;
        }
    }

    public final String pollMessage() {
        synchronized (pendingMessages) {
            return pendingMessages.size() > 0 ? pendingMessages.remove(0) : null;
        }
    }

    @Override
    public final void run() {
        // Without a trust setup nothing can be sent, so the thread ends at once.
        SSLSocketFactory ssf = createSslSocketFactory(service);
        if (ssf == null) {
            return;
        }

        ArrayList<Integer> timeless = new ArrayList<>();
        ArrayList<Integer> times = new ArrayList<>();

        // A stored id that is missing or not 32 characters is replaced by a random UUID with its
        // dashes removed, which is 32 hex characters, and saved.
        if (deviceId == null) {
            PlaybackService cont = service;
            if (Prefs.miscPrefs == null) {
                Prefs.miscPrefs = Prefs.open(cont, "misc");
            }

            String device_id = Prefs.miscPrefs.getString("mid", null);
            if (StringUtils.isEmpty(device_id) || device_id.length() != 32) {
                device_id = UUID.randomUUID().toString().replace("-", "");
                if (Prefs.miscPrefs == null) {
                    Prefs.miscPrefs = Prefs.open(cont, "misc");
                }
                Prefs.miscPrefs.edit().putString("mid", device_id).apply();
            }

            deviceId = device_id;
        }

        long previous = SystemClock.elapsedRealtime();
        long previous_sync = previous;
        int last_station = 0;

        while (running) {
            long now = SystemClock.elapsedRealtime();

            if (service.currentStation != null) {
                int station_id = service.currentStation.stationId;

                // A station change or play state 0 restarts the timer without crediting time, so
                // only continuous play on one station counts.
                if (station_id != last_station || service.getPlayState() == 0) {
                    last_station = station_id;
                    previous = now;
                } else if (now - previous > 15000) {
                    int duration = (int)((now - previous) / 1000);

                    boolean record_duration = false;
                    // Adds to this station's existing tally or appends a new pair, keeping the two
                    // lists index-aligned.
                    for (int i = 0; i < timeless.size(); ++i) {
                        if (timeless.get(i) == station_id) {
                            times.set(i, times.get(i) + duration);
                            record_duration = true;
                            break;
                        }
                    }

                    if (!record_duration) {
                        timeless.add(station_id);
                        times.add(duration);
                    }

                    previous = now;
                }
            }

            ArrayList<KeyTriple> stats;
            synchronized (pendingStats) {
                stats = new ArrayList<>(pendingStats);
                pendingStats.clear();
            }

            if (stats.size() > 0) {
                // Each stat takes 10 bytes, id (4), code (2) and position (4), sent as type 7; on
                // failure they go back through addStats.
                byte[] message = new byte[10 * stats.size()];

                for (int i = 0; i < stats.size(); ++i) {
                    KeyTriple stat = stats.get(i);

                    StringUtils.writeInt(10 * i, stat.id, message);
                    StringUtils.writeShort(message, 10 * i + 4, stat.code);
                    StringUtils.writeInt(10 * i + 6, stat.position, message);
                }

                if (!sendPacket(service, deviceId, ssf, (byte)7, message)) {
                    addStats(stats);
                }
            }

            String mess;
            // Messages go one per packet; the first failure puts that message back at the front
            // and stops, leaving the rest for the next cycle.
            while ((mess = pollMessage()) != null) {
                byte[] utf8 = mess.getBytes(Charset.forName("UTF-8"));
                byte[] message = new byte[utf8.length + 2];
                message[0] = (byte)(utf8.length / 256);
                message[1] = (byte)(utf8.length % 256);
                System.arraycopy(utf8, 0, message, 2, utf8.length);
                if (!sendPacket(service, deviceId, ssf, (byte)5, message)) {
                    queueMessage(mess, false);
                    break;
                }
            }

            ArrayList<SyncRecord> records = drainRecords();
            if (records.size() > 0) {
                // Each record takes 9 bytes, id (4), index (2), value (2) and flag (1), sent as
                // type 10.
                byte[] message = new byte[9 * records.size()];

                for (int i = 0; i < records.size(); ++i) {
                    SyncRecord record = records.get(i);

                    StringUtils.writeInt(9 * i, record.id, message);
                    StringUtils.writeShort(message, 9 * i + 4, record.index);
                    StringUtils.writeShort(message, 9 * i + 6, record.value);
                    message[9 * i + 8] = record.flag;
                }

                if (!sendPacket(service, deviceId, ssf, (byte)10, message)) {
                    addRecords(records);
                }
            }

            // Station time is sent once more than six minutes have passed since the last
            // successful flush; a failed flush is retried every cycle until one succeeds.
            if (now - previous_sync > 6 * 60 * 1000 && times.size() > 0) {
                if (flushTimeRecords(deviceId, service, ssf, timeless, times)) {
                    previous_sync = now;
                }
            }

            try {
                // Clears any pending interrupt first so it cannot cut the next sleep short; an
                // interrupt during the sleep still wakes the loop early.
                Thread.interrupted();
                Thread.sleep(15000);
            } catch (InterruptedException ignored) { }
        }

        // A last flush of station time when the loop ends; stats, messages and records still
        // pending are not sent here.
        flushTimeRecords(deviceId, service, ssf, timeless, times);
    }
}
