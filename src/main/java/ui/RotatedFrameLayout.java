/*
 * Frame that lays out only its first child, with width and height swapped. The child is measured
 * against swapped specs, and the frame takes the child's measured height as its own width and the
 * child's width as its height.
 */
package ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public final class RotatedFrameLayout extends FrameLayout {
    public RotatedFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        View childAt = getChildAt(0);
        if (childAt.getVisibility() != 8) {
            // Example: a 100×300 frame lays the child out at (0,300)-(300,400). The child is 300
            // wide and 100 tall, and its top sits at the frame's bottom edge.
            int i5 = i4 - i2;
            childAt.layout(0, i5, i5, (i5 + i3) - i);
        }
    }

    // The child is measured with swapped specs so it can be shown rotated
    @Override
    public final void onMeasure(int i, int i2) {
        View childAt = getChildAt(0);
        if (childAt.getVisibility() != 8) {
            measureChild(childAt, i2, i);
            setMeasuredDimension(childAt.getMeasuredHeightAndState(), childAt.getMeasuredWidthAndState());
        } else {
            // When the child is GONE, the frame asks for size 0, resolved against the parent's
            // specs.
            setMeasuredDimension(View.resolveSizeAndState(0, i, 0), View.resolveSizeAndState(0, i2, 0));
        }
    }
}
