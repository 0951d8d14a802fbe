package i3;

import android.view.ViewGroup;

/** Stand-in for com.google.android.material.snackbar.Snackbar (obfuscated name; the Snackbar stand-in extends it). */
public class i_2 extends h_2 {
    protected i_2(ViewGroup parent, CharSequence text, int duration) {
        super(parent, text, duration);
    }
}
