/*
 * A square saturation/value picker. It fills itself with a white-to-hue gradient across the width,
 * multiplied by a white-to-black gradient down the height, and draws a circular thumb where the
 * selected saturation and value fall. setHue changes the hue and drops the cached horizontal
 * gradient so that onDraw rebuilds it. Enter toggles a selected mode in which D-pad keys move the
 * thumb in steps of 0.005 of the side. Moves go through the ColorPickerDialog listener's
 * setSaturationValue rather than editing selectedHsv here, so the listener must be set first.
 */
package ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import app.colorpicker.ColorPickerDialog;

import app.playback2.AttrIds;

public final class ColorPickerView extends View {
    // members
    public final float[] hueHsv = {360f, 1f, 1f};
    /**
     * Index 1 (saturation) and index 2 (value) place the thumb as fractions of the side length.
     */
    public final float[] selectedHsv = {360f, 1f, 1f};
    public final Paint gradientPaint;
    public final Paint thumbPaint;
    public final Paint thumbFocusPaint;
    public final Paint focusPaint;
    /**
     * Both are built lazily in onDraw. A null horizontal gradient means the composed shader must
     * be rebuilt.
     */
    public LinearGradient horizontalGradient, verticalGradient;
    public ColorPickerDialog listener = null;

    // flags
    public boolean selected = false;

    // fields
    public final int size;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        float thumbStrokeWidth = 10.0f;
        int focusTint = 0xFF00FF00;

        final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, AttrIds.ATTRS_TERTIARY, 0, 0);

        try {
            thumbStrokeWidth = ta.getDimension(1, thumbStrokeWidth);

            focusTint = ta.getColor(0, focusTint);
        } finally {
            ta.recycle();
        }

        final DisplayMetrics displays = context.getResources().getDisplayMetrics();

        // Side length in pixels is half the smaller display dimension; for example, 1080 x 1920
        // gives min(540, 960) = 540.
        size = Math.min(displays.widthPixels / 2, displays.heightPixels / 2);

        gradientPaint = new Paint();

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(0xFFFFFFFF);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(thumbStrokeWidth);

        thumbFocusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbFocusPaint.setColor(0xFF00FF00);
        thumbFocusPaint.setStyle(Paint.Style.STROKE);
        // Two pixels thinner than the white ring, so the green ring drawn on top of it leaves a
        // white edge.
        thumbFocusPaint.setStrokeWidth(this.thumbPaint.getStrokeWidth() - 2f);

        focusPaint = new Paint();
        focusPaint.setColor(focusTint);
        focusPaint.setStyle(Paint.Style.STROKE);
        focusPaint.setStrokeWidth(5.0f);

        // Below Android P the view uses a software layer, so the composed gradient shader is drawn
        // by the software pipeline on those versions.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        setFocusable(true);
        setClickable(true);
    }

    /**
     * Turns the current saturation and value plus the deltas back into pixel coordinates and hands
     * them to the listener; nothing is clamped here. For example, saturation 0.5, dx 0.005 and
     * width 540 give x = 0.505 * 540 = 272.7. Value grows upward, so y uses 1 - value.
     */
    public final void moveSelector(final float dx, final float dy) {
        final float x = (this.selectedHsv[1] + dx) * getMeasuredWidth();
        final float y = (1f - this.selectedHsv[2] + dy) * getMeasuredHeight();

        this.listener.setSaturationValue(this, x, y);
    }

    /**
     * While selected, returns 0 in place of the configured neighbour id.
     */
    @Override
    public int getNextFocusDownId() {
        return this.selected ? 0 : super.getNextFocusDownId();
    }

    @Override
    public int getNextFocusLeftId() {
        return this.selected ? 0 : super.getNextFocusLeftId();
    }

    @Override
    public int getNextFocusRightId() {
        return this.selected ? 0 : super.getNextFocusRightId();
    }

    @Override
    public int getNextFocusUpId() {
        return this.selected ? 0 : super.getNextFocusUpId();
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        // Created once and never reset. onMeasure fixes the view's size, so the height it uses
        // does not change.
        if (verticalGradient == null) {
            verticalGradient = new LinearGradient(0f, 0f, 0f, height, 0xFFFFFFFF, 0xFF000000, Shader.TileMode.CLAMP);
        }

        if (horizontalGradient == null) {
            final int color = Color.HSVToColor(hueHsv);

            horizontalGradient = new LinearGradient(0f, 0f, width, 0f, 0xFFFFFFFF, color, Shader.TileMode.CLAMP);

            // MULTIPLY makes the top-left corner white, the top-right corner the pure hue and the
            // whole bottom edge black.
            gradientPaint.setShader(new ComposeShader(verticalGradient, horizontalGradient, PorterDuff.Mode.MULTIPLY));
        }

        // painting
        canvas.drawRect(0, 0, width, height, gradientPaint);

        // The focus border is drawn only when the view is focused and not yet selected; selection
        // is shown on the thumb instead.
        if (isFocused() && !selected) {
            canvas.drawRect(0, 0, width, height, focusPaint);
        }

        final float tH = this.selectedHsv[1] * getMeasuredWidth();
        final float tV = (1f - this.selectedHsv[2]) * getMeasuredHeight();
        // Radius is 5 dp, which is 10 pixels at density 2.0.
        final float radius = 5f * getContext().getResources().getDisplayMetrics().density;

        canvas.drawCircle(tH, tV, radius, thumbPaint);

        // The thinner green ring over the white one marks selected mode.
        if (selected) {
            canvas.drawCircle(tH, tV, radius, thumbFocusPaint);
        }
    }

    @Override
    public final boolean onKeyDown(final int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (!selected) break;

                this.selected = false;

                invalidate();

                return true;
            }
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                // Enter, numpad Enter and D-pad center toggle selected mode.
                this.selected = !this.selected;

                invalidate();

                return true;
            }
            // Each arrow press moves 0.005 of the side, about 2.7 pixels at 540. Up uses a
            // negative dy, which raises value.
            case KeyEvent.KEYCODE_DPAD_UP_LEFT: {
                if (!selected) break;

                moveSelector(-0.005f, -0.005f);

                return true;
            }
            case KeyEvent.KEYCODE_DPAD_UP_RIGHT: {
                if (!selected) break;

                moveSelector(0.005f, -0.005f);

                return true;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN_RIGHT: {
                if (!this.selected) break;

                moveSelector(0.005f, 0.005f);

                return true;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                if (!this.selected) break;

                moveSelector(-0.005f, 0);

                return true;
            }
            case KeyEvent.KEYCODE_DPAD_UP: {
                if (!selected) break;

                moveSelector(0, -0.005f);

                return true;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                if (!selected) break;

                moveSelector(0.005f, 0);

                return true;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN_LEFT: {
                if (!selected) break;

                moveSelector(-0.005f, 0.005f);

                return true;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                if (!selected) break;

                moveSelector(0, 0.005f);

                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both measure specs are ignored, so the view is always size by size.
        setMeasuredDimension(this.size, this.size);
    }

    // setters/getter
    public void setHue(final float hue) {
        // Hue goes into both arrays. Clearing horizontalGradient makes the next onDraw rebuild it
        // and the composed shader with the new hue.
        this.selectedHsv[0] = hue;
        this.hueHsv[0] = hue;

        this.horizontalGradient = null;

        invalidate();
    }
}
