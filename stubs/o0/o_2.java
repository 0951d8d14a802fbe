package o0;

// Stand-in for Tink's KeysetHandle of a MAC key (i = getPrimitive(Mac)): holds one HMAC key.
public class o_2 {
    private final byte[] key;

    public o_2(byte[] key) {
        if (key == null || key.length < 16) {
            throw new IllegalArgumentException("key too short");
        }
        this.key = key.clone();
    }

    public o3.b_2 i() throws java.security.GeneralSecurityException {
        return new o3.b_2(key);
    }
}
