package app.castseek;

// Stand-in for com.google.android.gms.cast.MediaSeekOptions.
public class SeekOptions {
}
