package com.google.android.material.snackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for com.google.android.material.snackbar.Snackbar: its layout view. */
public final class Snackbar {
    private Snackbar() {
    }

    /** The view a snackbar shows in. */
    public static class SnackbarLayout extends FrameLayout {
        public SnackbarLayout(Context context) {
            super(context);
        }

        public SnackbarLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
