/*
 * Certificate data backed by a whole byte array: only the first 25 bytes feed the superclass hash,
 * while getCertificateBytes returns the full array.
 */
package app.playerror;

import java.util.Arrays;

public final class ByteCertificateData extends CertificateData {
    public final byte[] certificateBytes;

    public ByteCertificateData(byte[] bytes) {
        super(Arrays.copyOfRange(bytes, 0, 25));
        this.certificateBytes = bytes;
    }

    @Override
    public final byte[] getCertificateBytes() {
        return this.certificateBytes;
    }
}
