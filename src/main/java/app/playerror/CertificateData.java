/*
 * Base class for certificate data exposed over binder under the ICertData interface name.
 * Subclasses supply the bytes, and the constructor hashes a 25-byte array once. dispatchFallback
 * answers two transaction codes, and equals and hashCode use the stored hash as a quick filter
 * before comparing the full bytes.
 */
package app.playerror;

import android.os.Parcel;

import app.ipc.RemoteStub;
import app.parcels.ParcelHelper;
import app.wrapper.ValueWrapper;

import com.google.android.gms.common.internal.w_2;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class CertificateData extends RemoteStub implements w_2 {
    public final int bytesHash;

    public CertificateData(byte[] b) {
        super("com.google.android.gms.common.internal.ICertData", 1);
        if (b.length != 25) {
            throw new IllegalArgumentException();
        }
        // The hash covers only these 25 bytes, so instances whose arrays differ only after this
        // prefix share a hash and are told apart only by the byte comparison in equals.
        this.bytesHash = Arrays.hashCode(b);
    }

    /**
     * Every Java platform must support ISO-8859-1, so the catch only turns an impossible checked
     * exception into an AssertionError.
     */
    public static byte[] toIso88591Bytes(String s) {
        try {
            return s.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public final boolean dispatchFallback(int first, Parcel second, Parcel third) {
        // Code 1 replies with the certificate bytes wrapped as a binder object, and code 2 replies
        // with the stored hash; each writes the no-exception header first, and any other code
        // returns false to report that it was not handled.
        switch(first) {
            case 1:
                byte[] certificateBytes = this.getCertificateBytes();
                ValueWrapper wrapper = new ValueWrapper(certificateBytes);
                third.writeNoException();
                ParcelHelper.writeBinder(third, wrapper);
                return true;
            case 2:
                third.writeNoException();
                third.writeInt(this.bytesHash);
                return true;
            default:
                return false;
        }
    }

    public abstract byte[] getCertificateBytes();

    @Override
    public final boolean equals(Object other) {
        // Only another CertificateData can compare equal.
        if (other != null && other instanceof CertificateData) {
            CertificateData otherData = (CertificateData) other;
            if (otherData.bytesHash != this.bytesHash) {
                return false;
            }
            // Arrays are only compared when the hashes match; the other side's bytes are wrapped
            // and unwrapped before Arrays.equals runs.
            byte[] otherBytes = (byte[]) ValueWrapper.unwrap(new ValueWrapper(otherData.getCertificateBytes()));
            return Arrays.equals(this.getCertificateBytes(), otherBytes);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.bytesHash;
    }
}
