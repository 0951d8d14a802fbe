/*
 * RelativeLayout forced into an exact square whose side is the smaller offered size. That size is
 * passed on as EXACTLY specs for both axes.
 */
package ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public final class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onMeasure(int i, int i2) {
        // Example: 400 wide by 250 tall yields a 250×250 layout.
        int iMakeMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.min(View.MeasureSpec.getSize(i2), View.MeasureSpec.getSize(i)), View.MeasureSpec.EXACTLY);
        super.onMeasure(iMakeMeasureSpec, iMakeMeasureSpec);
    }
}
