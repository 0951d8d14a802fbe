/*
 * Decrypts data pulled in 16-byte blocks from a BufferedInputSource, using a cipher from
 * StringUtils.createAesCipher. Each block's plaintext is held in a small array and handed out
 * across read calls. When upstream ends, doFinal drains what the cipher still holds, and the read
 * ends only when that comes back empty. skip is not supported.
 */
package app.media.stream;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import app.media.effects.StringUtils;

public final class DecryptingSource implements DataSource {

    public final BufferedInputSource upstream;
    public final byte[] block;
    public final Cipher cipher;
    public final byte[] decrypted;
    public int readOffset;
    public int available;
    public long bytesRead;

    public DecryptingSource(final BufferedInputSource upstream, final byte[] keyBytes, final byte[] iv) throws
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException {
        block = new byte[16];
        decrypted = new byte[32];
        readOffset = 0;
        available = 0;
        bytesRead = 0;
        this.upstream = upstream;
        cipher = StringUtils.createAesCipher(keyBytes, iv.length, iv);
    }

    @Override
    public final int read(final byte[] buf, int off, int len, final boolean eof) throws IOException {
        final int requested = len;
        while (len > 0) {
            int copied = 0;
            try {
                int input = available;
                if (input > 0) {
                    copied = Math.min(input, len);
                    System.arraycopy(decrypted, readOffset, buf, off, copied);
                    // Example: with 16 bytes ready and a request for 10, readOffset becomes 10 and
                    // available 6; copying the other 6 brings readOffset back to 0.
                    readOffset = (readOffset + copied) % 16;
                    available -= copied;
                    off += copied;
                    len -= copied;
                } else {
                    // eof is true here, so the end of upstream data gives -1 instead of an
                    // exception, letting doFinal run.
                    input = upstream.read(block, 0, block.length, true);
                    if (input < 0) {
                        final byte[] outputBytes = cipher.doFinal();
                        // An empty doFinal result means the data is used up: -1 if the caller
                        // accepts end of stream, otherwise an IOException.
                        if (outputBytes.length == 0) {
                            if (eof) {
                                return -1;
                            } else {
                                throw new IOException();
                            }
                        } else {
                            System.arraycopy(outputBytes, 0, decrypted, 0, outputBytes.length);
                            copied = outputBytes.length;
                        }
                    } else {
                        // update may output fewer bytes than it takes, even none, while the cipher
                        // holds data back; with available then 0, the loop fetches another block.
                        copied = cipher.update(block, 0, input, decrypted, 0);
                    }
                    readOffset = 0;
                    available = copied;
                    copied = 0;
                }
            } catch (GeneralSecurityException e) {
                // Cipher failures reach the caller as IOException, the only checked type read
                // declares.
                throw new IOException(e);
            }
        }
        bytesRead += requested;
        return requested;
    }

    @Override
    public final boolean skip(int n) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final long getPosition() {
        return bytesRead;
    }
}
