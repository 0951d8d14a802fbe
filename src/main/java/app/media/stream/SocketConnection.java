/*
 * Per-client state: a socket, an output stream assigned later, and a sent-byte count starting at
 * zero.
 */
package app.media.stream;

import java.io.OutputStream;
import java.net.Socket;

public final class SocketConnection {

    public final Socket socket;
    public OutputStream output;
    public long bytesSent;

    public SocketConnection(Socket socket) {
        this.socket = socket;
        output = null;
        bytesSent = 0;
    }
}
