/*
 * An immutable holder of three values fixed in the constructor, so one report can be queued and
 * passed along whole.
 */
package app.playback;

/**
 * A stream error to report: station id, stream id and error code.
 */
public final class KeyTriple {

    public final int id;
    public final short code;
    public final int position;

    public KeyTriple(int id, short code, int position) {
        this.id = id;
        this.code = code;
        this.position = position;
    }
}
