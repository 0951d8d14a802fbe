package app.media.stream;

import app.ui.TaskRunnable;
import app.ui.TaskRunner;


import android.os.Handler;
import android.os.HandlerThread;

import app.discovery.UpnpRendererHandler;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import audio.player.AdSession;

import app.media.effects.StringUtils;

public final class LiveServer extends StreamLoader {

    public final ServerSocket serverSocket;
    public final ConcurrentLinkedQueue<SocketConnection> pendingConnections = new ConcurrentLinkedQueue<>();
    public final byte[] buffer = new byte[512 * 1024];
    public final HandlerThread handlerThread = new HandlerThread("rct");
    public final Handler handler2;
    public final String url;

    public LiveServer(UpnpRendererHandler handler, androidx.appcompat.widget.a_2 player, AdSession session) throws IOException {
        super(handler, player, session);
        handlerThread.start();
        // getLooper only returns a looper for a started thread, so start must come first.
        handler2 = new Handler(handlerThread.getLooper());
        String sa = StringUtils.getLocalIpv4Address();
        if (sa == null) {
            throw new IOException();
        }
        // Port 0 lets the system pick a free port; the url reads back the real one.
        serverSocket = new ServerSocket(0);
        url = "http://" + sa + ':' + serverSocket.getLocalPort() + "/live";
        String s;
        // Each "[RN]" in the title becomes the same single random number from 0 to
        // Integer.MAX_VALUE - 1.
        if (session.info.title != null && session.info.title.contains("[RN]")) {
            s = session.info.title.replace("[RN]",
                    String.valueOf(
                            new Random().nextInt(Integer.MAX_VALUE)));
        } else {
            s = session.info.title;
        }
        handler.post(new app.ui2.TaskRunnable(this, session.info, s, 16));
        new Thread(new TaskRunner(this, 27, serverSocket), "sst").start();
        handler2.post(new TaskRunnable(this, 24));
    }

    @Override
    public final boolean hasMoreFrames() {
        // Frames are wanted only while the server socket is open.
        return serverSocket != null && !serverSocket.isClosed();
    }

    @Override
    public final int decodeFrame(final int count, final byte[] array) {
        // Ring buffer: wrap around when the write position passes the end
        final int offset = (int) (byteOffset % buffer.length);
        if (offset + count <= buffer.length) {
            System.arraycopy(array, 0, buffer, offset, count);
        } else {
            // Example: with 524288 bytes and byteOffset 524000, a 1000-byte frame puts 288 bytes
            // at the end and 712 at the start.
            final int len = buffer.length - offset;
            System.arraycopy(array, 0, buffer, offset, len);
            System.arraycopy(array, len, buffer, 0, count - len);
        }
        return count;
    }

    @Override
    public final int fillBuffer(ByteBuffer target, int nBytes, boolean copy) {
        return 0;
    }

    @Override
    public final void flush() {
    }

    @Override
    public final void onFrameWritten() {
    }

    @Override
    public final void reset() {
        handler.removeCallbacksAndMessages(null);
        workerThread.quit();
        if (clockSync != null) {
            clockSync.removeCallbacksAndMessages(null);
        }
        if (timeThread != null) {
            timeThread.quit();
        }
        handler2.removeCallbacksAndMessages(null);
        handlerThread.quit();
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        // Close failures are ignored so every remaining socket is still closed before the queue is
        // cleared.
        for (final SocketConnection conn : pendingConnections) {
            try {
                conn.socket.close();
            } catch (IOException ignored) {
            }
        }
        pendingConnections.clear();
    }

    @Override
    public final void release() {
    }

    @Override
    public final long seekToOffset(final long off) {
        return -1;
    }
}
