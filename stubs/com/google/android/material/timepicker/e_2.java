package com.google.android.material.timepicker;

import android.view.View;

/** Stand-in for material's ClockFaceView (obfuscated name): m() lays its numbers out again. */
public class e_2 {
    public final View view;

    public e_2(View view) {
        this.view = view;
    }

    public void m() {
        view.requestLayout();
        view.invalidate();
    }
}
