package com.google.android.material.chip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * Stand-in for com.google.android.material.chip.Chip: a checkable button whose own listener (v)
 * hears each change through the chip's internal listener.
 */
public class Chip extends CheckBox {
    public OnCheckedChangeListener v;

    public Chip(Context context) {
        this(context, null);
    }

    public Chip(Context context, AttributeSet attrs) {
        // Draws as a plain check box, without Material chip styling.
        super(context, attrs);
        super.setOnCheckedChangeListener((button, isChecked) -> {
            if (v != null) {
                v.onCheckedChanged(button, isChecked);
            }
        });
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        v = listener;
    }
}
