package o1;

// Stand-in for datatransport's EncodedPayload: encoding and bytes.
public class l_2 {
    public final l1.b_2 a;
    public final byte[] b;

    public l_2(l1.b_2 encoding, byte[] bytes) {
        a = encoding;
        b = bytes;
    }
}
