package app.castseek;

// Stand-in for Cast's MediaSeekOptions: the position to seek to, in milliseconds.
public class SeekOptions {
    public final long position;

    public SeekOptions(long position) {
        this.position = position;
    }
}
