package androidx.appcompat.graphics.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * Stand-in for androidx.appcompat.graphics.drawable.DrawerArrowDrawable: three bars (progress 0)
 * that turn into a back arrow (progress 1); mirrored points the arrow the other way. Its colour is
 * the theme's text colour on the bar.
 */
public class DrawerArrowDrawable extends Drawable {
    /**
     * AppCompat's setProgress also invalidates the drawable; writing this field does not, so a
     * redraw must be asked for separately.
     */
    public float progress;
    public boolean mirrored;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int size;
    private final float barLength;
    private final float barGap;
    private final float arrowHead;
    private final float arrowShaft;

    public DrawerArrowDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        TypedValue value = new TypedValue();
        int color = 0xFFFFFFFF;
        // AppCompat takes this colour from the theme's drawerArrowStyle attributes rather than
        // from textColorPrimary.
        if (context.getTheme().resolveAttribute(android.R.attr.textColorPrimary, value, true)) {
            color = value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(2 * density);
        size = Math.round(24 * density);
        barLength = 18 * density;
        barGap = 3 * density;
        arrowHead = 8 * density;
        arrowShaft = 16 * density;
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        boolean flip = getLayoutDirection() == android.view.View.LAYOUT_DIRECTION_RTL ? !mirrored : mirrored;
        float t = progress;
        float stroke = paint.getStrokeWidth();
        float headLength = (float) Math.sqrt(arrowHead * arrowHead * 2);
        float topBottomLength = lerp(barLength, headLength, t);
        float middleLength = lerp(barLength, arrowShaft, t);
        float angle = (float) Math.toRadians(lerp(0, 45, t));
        float dx = (float) Math.round(topBottomLength * Math.cos(angle));
        float dy = (float) Math.round(topBottomLength * Math.sin(angle));
        path.rewind();
        float offset = lerp(barGap + stroke, -stroke / 2, t);
        float start = -middleLength / 2;
        path.moveTo(start + stroke / 2 * t, 0);
        path.rLineTo(middleLength - stroke / 2 * t, 0);
        path.moveTo(start, offset);
        path.rLineTo(dx, dy);
        path.moveTo(start, -offset);
        path.rLineTo(dx, -dy);
        path.close();
        canvas.save();
        canvas.translate(bounds.centerX(), bounds.centerY());
        canvas.rotate(lerp(0, 180, t) * (flip ? -1 : 1) + (flip ? 180 : 0));
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }
}
