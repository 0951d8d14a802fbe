/*
 * An immutable value: the constructor stores its four arguments unchanged, and callers read the
 * public final fields directly, with no range checks.
 */
package app.playback;

/**
 * A stream whose measured format differs from the catalogue: station id, stream id, measured
 * bitrate (kbps) and codec type.
 */
public final class SyncRecord {

    public final int id;
    public final short index;
    public final short value;
    public final byte flag;

    public SyncRecord(int id, short index, short value, byte flag) {
        this.id = id;
        this.index = index;
        this.value = value;
        this.flag = flag;
    }
}
