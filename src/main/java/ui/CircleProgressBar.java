package ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Keep;

import app.playback2.AttrIds;

/**
 * Square ring progress view. A faint full circle is drawn behind an arc that starts at 12 o'clock
 * and sweeps clockwise.
 */
public final class CircleProgressBar extends View {
    public float strokeWidth = 4;
    public float progress = 0;
    public int min = 0;
    public int max = 100;
    public int color = 0xFF444444;

    public final RectF arcBounds = new RectF();

    public final Paint backPaint;
    public final Paint progressPaint;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Unlike the pickers, attrs is used without a null check, so this view must be inflated
        // with attributes.
        final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, AttrIds.ATTRS_PRIMARY, 0, 0);

        try {
            strokeWidth = ta.getDimension(4, strokeWidth);
            progress = ta.getFloat(2, progress);
            color = ta.getInt(3, color);
            min = ta.getInt(1, min);
            max = ta.getInt(0, max);
        } finally {
            ta.recycle();
        }

        // init the painters
        backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The track uses the same RGB at 30% of the color's alpha. For example, alpha 255 becomes
        // round(76.5) = 77.
        backPaint.setColor(Color.argb(Math.round(android.graphics.Color.alpha(color) * 0.3f), android.graphics.Color.red(color), android.graphics.Color.green(color), android.graphics.Color.blue(color)));
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(color);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * User for getting the current set color.
     *
     * @return an int that represents the current set color. the HEX value of the
     * color can be obtained by calling Integer.toHexString(color)
     */
    public int getColor() {
        return color;
    }

    /**
     * Use for getting the current set maximum value.
     *
     * @return int value that represents the maximum value, can be 100 by default
     * or the value set by setMax()
     */
    public int getMax() {
        return max;
    }

    /**
     * Use for getting the current set minimum value.
     *
     * @return int value that represents the minimum value, can be 0 by default
     * or the value set by setMin()
     */
    public int getMin() {
        return min;
    }

    /**
     * Use for getting the current progress.
     *
     * @return float value that represents the progress of the progress bar
     */
    public float getProgress() {
        return progress;
    }

    /**
     * Return the width of the stroke used to draw the ProgressBar
     *
     * @return float value that represents the stroke width
     */
    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * On draw event will be executed always when the ProgressBar requires a drawing
     *
     * @param canvas Canvas 2D object used for drawing
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw the background of the progress
        canvas.drawOval(this.arcBounds, this.backPaint);

        // draw the progress or actual level
        final float sweepAngle = 360.0f * this.progress / this.max;

        canvas.drawArc(this.arcBounds, -90, sweepAngle, false, this.progressPaint);
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Try for a height based on our minimum
        final int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        // Use the smaller side so the view stays square
        final int dimension = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);

        // Takes the smaller of the two default sizes so the view is always square.
        setMeasuredDimension(dimension, dimension);

        final float offset = this.strokeWidth / 2;

        // The oval is inset by half the stroke on every side so the stroke is not clipped at the
        // edges. For example, a 100px view with a 4px stroke gives bounds 2..98.
        this.arcBounds.set(offset, offset, dimension - this.strokeWidth / 2, dimension - this.strokeWidth / 2);
    }

    public void setColor(final int color) {
        this.color = color;
        this.backPaint.setColor(Color.argb(Math.round(android.graphics.Color.alpha(color) * 0.3f), android.graphics.Color.red(color), android.graphics.Color.green(color), android.graphics.Color.blue(color)));
        this.progressPaint.setColor(color);

        invalidate();
        requestLayout();
    }

    public void setMax(final int max) {
        this.max = max;

        invalidate();
    }

    public void setMin(final int min) {
        this.min = min;

        invalidate();
    }

    /**
     * Use for setting the progress to a specic value. No animation will be
     * perfomed when using this method
     *
     * @param progress float value that represents the progress to be set to
     *                 the circular progress bar
     */
    @Keep
    public void setProgress(final float progress) {
        this.progress = progress;

        invalidate();
    }

    public void setProgressWithAnimation(final float progress) {
        // Animates from the current progress to the target over 1000 ms, slowing down near the
        // end.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", progress);

        animator.setDuration(1000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    public void setStrokeWidth(final float strokeWidth) {
        this.strokeWidth = strokeWidth;

        // update painters
        this.backPaint.setStrokeWidth(this.strokeWidth);
        this.progressPaint.setStrokeWidth(this.strokeWidth);

        invalidate();
        // Changing the stroke changes the arc inset, which is computed in onMeasure, so a layout
        // pass is requested.
        requestLayout();
    }
}
