package app.snackbar;

import android.view.ViewGroup;

/** Stand-in for com.google.android.material.snackbar.Snackbar under the name the code uses. */
public class MessageBar extends i3.i_2 {
    private MessageBar(ViewGroup parent, CharSequence text, int duration) {
        super(parent, text, duration);
    }

    /** Snackbar.make(view, resId, duration) */
    public static MessageBar make(ViewGroup parent, int resId, int duration) {
        return new MessageBar(parent, parent.getResources().getText(resId), duration);
    }
}
