package o3;

// Stand-in for Tink's Mac primitive (b = computeMac): HMAC-SHA256 over the data with the keyset's
// key, done by the platform's javax.crypto.
public class b_2 {
    private final byte[] key;

    public b_2(byte[] key) {
        this.key = key.clone();
    }

    public byte[] b(byte[] data) throws java.security.GeneralSecurityException {
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
        mac.init(new javax.crypto.spec.SecretKeySpec(key, "HmacSHA256"));
        // The whole 32-byte HMAC is returned, while Tink shapes its tag by the key's tag size and
        // output prefix.
        return mac.doFinal(data);
    }
}
