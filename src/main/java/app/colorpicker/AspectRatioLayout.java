/*
 * Measures this y_2-based view so its size follows aspectRatio, computed from the width it is
 * offered.
 */
package app.colorpicker;

import android.content.Context;

import androidx.appcompat.widget.y_2;

public final class AspectRatioLayout extends y_2 {

    public float aspectRatio;

    public AspectRatioLayout(Context context) {
        super(context);
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Above 1 the width stays as offered and the height is forced to width / ratio, e.g. 600 /
        // 1.5 = 400.
        if (aspectRatio > 1f) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (width / aspectRatio), MeasureSpec.EXACTLY));
        }
        else {
            // Otherwise the width becomes width * ratio exactly (600 * 0.5 = 300) and the offered
            // width spec is passed as the height spec; the default ratio 0 gives width 0.
            super.onMeasure(MeasureSpec.makeMeasureSpec((int) (width * aspectRatio), MeasureSpec.EXACTLY), widthMeasureSpec);
        }
    }
}
