package com.google.android.material.snackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for com.google.android.material.snackbar.Snackbar, extending i3.i_2, the shrunk name
 * that holds the work; and its layout view.
 */
public class Snackbar extends i3.i_2 {
    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        super(parent, text, duration);
    }

    /** Snackbar.make(view, resId, duration) */
    public static Snackbar make(ViewGroup parent, int resId, int duration) {
        // Uses the group as the parent as given, where the library's make searches up from the
        // view for a fitting parent.
        return new Snackbar(parent, parent.getResources().getText(resId), duration);
    }

    /** The view a snackbar shows in: the bar's frame. */
    public static class SnackbarLayout extends FrameLayout {
        public SnackbarLayout(Context context) {
            super(context);
            setBackgroundColor(0xFF323232);
        }

        public SnackbarLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
