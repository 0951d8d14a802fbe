package transitions;

import android.transition.Fade;

/** Stand-in for androidx.transition.Fade (mode 1 fades in, 2 out), over the framework's. */
public class TransitionOptions extends Fade {
    public TransitionOptions(int mode) {
        super(mode);
    }
}
