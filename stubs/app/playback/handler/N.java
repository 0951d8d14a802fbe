package app.playback.handler;

import android.view.View;

/**
 * Stand-in for a library view holder (obfuscated name; what the shrinker merged here is not known
 * from its one caller): d is the view it animates.
 */
public class N {
    public final View d;

    public N(View view) {
        d = view;
    }
}
