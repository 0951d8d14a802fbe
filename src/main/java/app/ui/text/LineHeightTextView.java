/*
 * Text view that, when the theme's lineHeightEnabled attribute resolves to true (the default when
 * it is unset), reads a line height from each applied text appearance and sets it on the view.
 */
package app.ui.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.a0_2;

import com.google.android.material.resources.MaterialAttributes;

import app.res.Styleables;
import com.solnera.vradio.R;

public final class LineHeightTextView extends a0_2 {
    /**
     * Tries each attribute in order and stops at the first one that gives a non-negative size,
     * resolving theme references through the context's theme, and returns -1 if none does; with
     * indices 1 and 2, an unset index 1 falls through to index 2's size.
     */
    public static int resolveDimensionPixelSize(Context context, TypedArray array, int... attributes) {
        int size = -1;

        for(int index = 0; index < attributes.length && size < 0; ++index) {
            int attribute = attributes[index];
            TypedValue value = new TypedValue();
            // type 2 is a theme attribute reference
            if (array.getValue(attribute, value) && value.type == 2) {
                TypedArray themeArray = context.getTheme().obtainStyledAttributes(new int[]{value.data});
                size = themeArray.getDimensionPixelSize(0, -1);
                themeArray.recycle();
            } else {
                size = array.getDimensionPixelSize(attribute, -1);
            }
        }

        return size;
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        if (MaterialAttributes.resolveBoolean(context, R.attr.lineHeightEnabled, true)) {
            TypedArray array = context.getTheme().obtainStyledAttributes(resId, Styleables.textAppearance);
            int lineHeight = resolveDimensionPixelSize(this.getContext(), array, 1, 2);
            array.recycle();
            // A negative result means no attribute held a dimension, so the current line height is
            // kept.
            if (lineHeight >= 0) {
                this.setLineHeight(lineHeight);
            }
        }
    }

    public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
