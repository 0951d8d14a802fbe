package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Stand-in for com.google.android.material.textfield.TextInputLayout: a frame around its text
 * field; q is the end layout that holds its icons.
 */
public class TextInputLayout extends LinearLayout {
    public final FrameLayout q;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        q = new FrameLayout(context);
    }
}
