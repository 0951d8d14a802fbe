package app.media.effects;

/**
 * Immutable key of an int and a short, equal only when both fields match.
 */
public final class KeyPair {
    public final int hash;
    public final short tag;

    public KeyPair(int hash, short tag) {
        this.hash = hash;
        this.tag = tag;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        return (obj instanceof KeyPair) && this.hash == ((KeyPair) obj).hash && this.tag == ((KeyPair) obj).tag;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Hashes by hash alone, so keys that differ only in tag share a bucket yet stay distinct.
        return this.hash;
    }
}
