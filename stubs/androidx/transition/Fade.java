package androidx.transition;

/** Stand-in for androidx.transition.Fade (mode 1 fades in, 2 out), over the framework's. */
public class Fade extends android.transition.Fade {
    public Fade(int mode) {
        super(mode);
    }
}
