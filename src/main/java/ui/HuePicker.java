/*
 * A focusable hue slider. On each positive size change it renders a slide drawable into a bitmap
 * the size of the view, and onDraw shows that bitmap plus a focus border. A child indicator view
 * is added, and touch handling goes to a ColorTouchListener. Enter toggles a selected mode in
 * which up and down change the hue held by the ColorPickerDialog listener by 1 per press and the
 * next-focus ids return 0, so the listener must be set before then.
 */
package ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import listeners.ColorTouchListener;

import app.colorpicker.ColorPickerDialog;

import app.playback2.AttrIds;

public final class HuePicker extends FrameLayout {
    // members
    public final View indicator;
    /**
     * Drawable painted into the bitmap; its bounds are reset to the full size on every size
     * change.
     */
    public final Drawable thumb;
    /**
     * Cached rendering of the thumb. It stays null until the first positive size, and onDraw skips
     * it until then.
     */
    public Bitmap bitmap;
    public final Paint borderPaint = new Paint();

    /**
     * True while the arrow keys adjust hue. Enter or D-pad center toggles it and Back clears it.
     */
    public boolean selected = false;
    public ColorPickerDialog listener = null;

    // const
    public static final int DEFAULT_VALUE = 0;

    public HuePicker(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // getMeasuredWidth is 0 before measuring, so the default indicator width below is 0 + 10 =
        // 10.
        float shouldSetGravity = getMeasuredWidth();

        float indicatorHeight = 10.0f;
        float indicatorWidth = shouldSetGravity + indicatorHeight;
        int borderColor = 0xFF00FF00;

        // Values read by position in AttrIds.ATTRS_TERTIARY replace the defaults only when
        // present.
        if (attrs != null) {
            final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, AttrIds.ATTRS_TERTIARY, 0, 0);

            try {
                indicatorHeight = ta.getDimension(1, indicatorHeight);
                indicatorWidth = ta.getDimension(2, indicatorWidth);

                borderColor = ta.getColor(0, borderColor);
            } finally {
                ta.recycle();
            }
        }

        this.thumb = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ui_ic_slide_horizontal, null);

        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(5.0f);

        setBackgroundColor(0xFFFFFFFF);
        setFocusable(true);
        setClickable(false);
        setClipChildren(false);
        setClipToOutline(false);

        final View indicator = new View(context);

        indicator.setBackgroundColor(ContextCompat.getColor(context, R.color.ui_colorPickerIndicator));

        addView(indicator);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) indicator.getLayoutParams();

        layoutParams.height = (int) indicatorHeight;
        layoutParams.width = (int) indicatorWidth;
        // Gravity 1 is Gravity.CENTER_HORIZONTAL.
        layoutParams.gravity = 1;

        this.indicator = indicator;

        setOnTouchListener(new ColorTouchListener(this, 3));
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
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        if (this.bitmap != null) canvas.drawBitmap(this.bitmap, 0, 0, null);

        // No gradient is drawn here; the hue image comes entirely from the bitmap.
        if (isFocused() && !this.selected) {
            canvas.drawRect(0, 0, width, height, this.borderPaint);
        }

        // A green indicator marks selected mode; it is white otherwise.
        this.indicator.setBackgroundColor(this.selected ? 0xFF00FF00 : 0xFFFFFFFF);

        super.onDraw(canvas);
    }

    @Override
    public final boolean onKeyDown(final int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                this.selected = !this.selected;

                invalidate();

                return true;
            }

            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                // While selected, left and right are swallowed with no effect.
                if (!this.selected) break;

                return true;
            }

            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_DOWN_LEFT:
            case KeyEvent.KEYCODE_DPAD_DOWN_RIGHT: {
                if (!this.selected) break;

                // Down lowers hue by 1 through the listener's setHue, reading the current value
                // from its hsv array. No wrap or clamp is done here, so from 0 it passes -1.
                this.listener.setHue(this.listener.hsv[0] + -1f);

                return true;
            }
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_UP_LEFT:
            case KeyEvent.KEYCODE_DPAD_UP_RIGHT: {
                if (!this.selected) break;

                // Up raises hue by 1 the same way; for example, 359 becomes 360 before the
                // listener sees it.
                this.listener.setHue(this.listener.hsv[0] + 1f);

                return true;
            }

            case KeyEvent.KEYCODE_BACK: {
                if (!this.selected) break;

                // Back leaves selected mode only if it was on; otherwise the default handling
                // runs.
                this.selected = false;

                invalidate();

                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Non-positive sizes are skipped because Bitmap.createBitmap rejects them.
        if (w <= 0 || h <= 0) return;

        this.bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(this.bitmap);

        // The drawable is stretched over the whole bitmap, so the hue image always fills the view.
        this.thumb.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());

        this.thumb.draw(canvas);
    }
}
