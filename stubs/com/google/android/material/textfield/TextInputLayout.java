package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Stand-in for com.google.android.material.textfield.TextInputLayout: a frame around its text
 * field (getEditText); q is the end layout that holds its icons.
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

    /** The text field inside, or null. */
    public EditText getEditText() {
        // Scans direct children only, where the library returns the field it kept when that field
        // was added.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                return (EditText) getChildAt(i);
            }
        }
        return null;
    }
}
