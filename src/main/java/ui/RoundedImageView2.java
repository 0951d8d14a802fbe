/*
 * RoundedImageView measured as an exact square whose side is the smaller of the two offered sizes.
 */
package ui;

import android.content.Context;
import android.util.AttributeSet;

public final class RoundedImageView2 extends RoundedImageView {
    public RoundedImageView2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: specs of 300 wide and 200 tall give an EXACTLY 200 spec, which is used for both
        // axes.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec)), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
