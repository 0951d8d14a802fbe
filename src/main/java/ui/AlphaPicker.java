/*
 * A focusable alpha slider for the color picker. On each positive size change it paints a
 * checkerboard into a cached bitmap and builds a gradient that runs from the current HSV color at
 * alpha 0 to the same color at alpha 255. onDraw then lays the gradient over that bitmap. A child
 * indicator view is added in the constructor, and touch handling goes to a ColorTouchListener.
 * Enter toggles a selected mode in which up and down step the alpha held by the ColorPickerDialog
 * listener and the next-focus ids return 0, so the listener must be set before arrow keys arrive
 * in that mode.
 */
package ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.b_2;
import androidx.core.content.ContextCompat;

import listeners.ColorTouchListener;

import app.colorpicker.ColorPickerDialog;

import app.playback2.AttrIds;

public final class AlphaPicker extends FrameLayout {
    // members
    public final b_2 checkerboard = new b_2();
    /**
     * Hue, saturation and value used for the gradient. setHSVColor replaces it with the caller's
     * own array, not a copy.
     */
    public float[] hsv = new float[3];
    /**
     * Checkerboard image cached at the view's size; it stays null until the first positive size
     * change.
     */
    public Bitmap bitmap;
    public final View indicator;
    public final Paint gradientPaint = new Paint(1);
    public final Paint strokePaint = new Paint();

    /**
     * True while the slider has taken over the arrow keys. Enter or D-pad center toggles it and
     * Back clears it.
     */
    public boolean selected = false;
    /**
     * Receives alpha steps from the arrow keys; it is dereferenced without a null check once
     * selected.
     */
    public ColorPickerDialog listener = null;

    // const
    public static final int DEFAULT_VALUE = 0;

    public AlphaPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        // getMeasuredWidth returns 0 before the first measure pass, so this default width comes
        // out as 10.
        float shouldSetGravity = getMeasuredWidth() + 10;

        float indicatorHeight = 10.0f;
        float indicatorWidth = shouldSetGravity;
        int borderColor = 0xFF00FF00;

        // Without attributes the defaults stay: a 10-pixel-high indicator and a green focus
        // border.
        if (attrs != null) {
            final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, AttrIds.ATTRS_TERTIARY, 0, 0);

            try {
                // Values are read by position in AttrIds.ATTRS_TERTIARY, and absent attributes
                // keep the defaults.
                indicatorHeight = ta.getDimension(1, indicatorHeight);
                indicatorWidth = ta.getDimension(2, indicatorWidth);

                borderColor = ta.getColor(0, borderColor);
            } finally {
                // recycle must run even if a read throws, hence the finally block.
                ta.recycle();
            }
        }

        setBackgroundColor(0xFFFFFFFF);
        setFocusable(true);
        setClickable(false);
        setClipChildren(false);
        setClipToOutline(false);

        strokePaint.setColor(borderColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(5.0f);

        final View indicator = new View(context);

        indicator.setBackgroundColor(ContextCompat.getColor(context, R.color.ui_colorPickerIndicator));

        addView(indicator);

        // addView has just given the child FrameLayout layout params, so this cast holds, and the
        // size and gravity are changed in place on that object.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) indicator.getLayoutParams();

        layoutParams.height = (int) indicatorHeight;
        layoutParams.width = (int) indicatorWidth;
        // Gravity 1 is Gravity.CENTER_HORIZONTAL, so the indicator is centred across the width.
        layoutParams.gravity = 1;

        this.indicator = indicator;

        setOnTouchListener(new ColorTouchListener(this, 1));
    }

    /**
     * Builds a diagonal gradient from (0,0) to the measured bottom-right corner, running from the
     * color fully transparent to fully opaque; CLAMP holds the end colors past the corners. It
     * depends on the measured size, so it runs again after every size change.
     */
    public final void updateShader() {
        final int color1 = Color.HSVToColor(0, this.hsv);
        final int color2 = Color.HSVToColor(255, this.hsv);
        final LinearGradient shader = new LinearGradient(0, 0, getMeasuredWidth(), getMeasuredHeight(), color1, color2, Shader.TileMode.CLAMP);
        this.gradientPaint.setShader(shader);
    }

    /**
     * While selected, each next-focus id returns 0 in place of the configured neighbour.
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
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        // bitmap is created only in onSizeChanged with a positive size; before that it is null
        // and the checkerboard is skipped.
        if (bitmap != null) canvas.drawBitmap(bitmap, 0, 0, null);

        // The gradient is drawn over the checkerboard, so a lower alpha shows more of the pattern.
        canvas.drawRect(0, 0, width, height, this.gradientPaint);

        // The border marks plain focus. In selected mode it is hidden and the indicator turns
        // green instead.
        if (isFocused() && !this.selected) {
            canvas.drawRect(0, 0, width, height, this.strokePaint);
        }

        this.indicator.setBackgroundColor(this.selected ? 0xFF00FF00 : 0xFFFFFFFF);

        super.onDraw(canvas);
    }

    @Override
    public final boolean onKeyDown(final int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                // Enter, numpad Enter and D-pad center all toggle selected mode and consume the
                // key.
                this.selected = !this.selected;

                invalidate();

                return true;
            }

            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                // While selected, left and right are swallowed with no effect; otherwise they
                // reach the default handling below.
                if (!this.selected) break;

                return true;
            }

            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_UP_LEFT:
            case KeyEvent.KEYCODE_DPAD_UP_RIGHT: {
                if (!this.selected) break;

                // Up lowers alpha by one, clamped to 0..255; at 0 it stays 0 because max(0, -1) is
                // 0. updatePreview is then called on the dialog.
                this.listener.alpha = Math.max(0, Math.min(255, this.listener.alpha - 1));
                this.listener.updatePreview();

                return true;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_DOWN_LEFT:
            case KeyEvent.KEYCODE_DPAD_DOWN_RIGHT: {
                if (!this.selected) break;

                // Down raises alpha by one, clamped; at 255, min(255, 256) keeps 255.
                this.listener.alpha = Math.max(0, Math.min(255, this.listener.alpha + 1));
                this.listener.updatePreview();

                return true;
            }

            case KeyEvent.KEYCODE_BACK: {
                if (!this.selected) break;

                // Back only leaves selected mode; when not selected it falls through to the
                // default handling.
                this.selected = false;

                invalidate();

                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Non-positive sizes are skipped because Bitmap.createBitmap rejects them, so bitmap keeps
        // its previous value.
        if (w <= 0 || h <= 0) return;

        updateShader();

        // The bitmap matches the new size exactly, so onDraw draws it at the origin without
        // scaling.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);

        final int width = canvas.getWidth();
        final int height = canvas.getHeight();

        this.checkerboard.setBounds(0, 0, width, height);
        // The checkerboard's b field is used as the paint and fills the whole bitmap.
        canvas.drawPaint((Paint) this.checkerboard.b);
    }

    // setters
    public void setHSVColor(float[] hsv) {
        this.hsv = hsv;

        updateShader();

        invalidate();
    }
}
