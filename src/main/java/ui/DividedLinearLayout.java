/*
 * A LinearLayout that always shows a divider between its children. It picks the vertical divider
 * drawable for horizontal orientation and the horizontal one otherwise, both at construction and
 * on every setOrientation call.
 */
package ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.colorpicker.ConsumeTouchListener;

public class DividedLinearLayout extends LinearLayout {
    // const
    public static final int DEFAULT_VALUE = 0;

    public DividedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setClipToOutline(true);

        // The superclass constructor has already applied the orientation from the XML attributes
        // by this point.
        final boolean horizontal = getOrientation() == LinearLayout.HORIZONTAL;
        final int dividerId = horizontal ? R.drawable.ui_rectangle_divider_vertical : R.drawable.ui_rectangle_divider_horizontal;

        setDividerDrawable(context.getDrawable(dividerId));
        setOnTouchListener(new ConsumeTouchListener());
        setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    }

    @Override
    public void setOrientation(int orientation) {
        // The divider is chosen again after the orientation changes; otherwise a horizontal layout
        // would keep a horizontal divider.
        super.setOrientation(orientation);

        final boolean horizontal = orientation == LinearLayout.HORIZONTAL;
        final int dividerId = horizontal ? R.drawable.ui_rectangle_divider_vertical : R.drawable.ui_rectangle_divider_horizontal;

        setDividerDrawable(getContext().getDrawable(dividerId));
    }
}
