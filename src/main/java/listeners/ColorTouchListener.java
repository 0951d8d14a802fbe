/*
 * Maps a touch position in one of the colour picker's controls to a colour component and moves
 * that control's indicator to follow the finger.
 */
package listeners;

import android.view.MotionEvent;
import android.view.View;

import app.colorpicker.ColorPickerDialog;
import ui.AlphaPicker;
import ui.ColorPickerView;
import ui.HuePicker;

/**
 * The colour picker's touch areas: a touch or a drag picks the value under the finger (kind 1 the
 * alpha bar, 2 the saturation/value square, 3 the hue bar; the bars run top to bottom).
 */
public final class ColorTouchListener implements View.OnTouchListener {
    public final Object target;
    public final int kind;

    public ColorTouchListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            // Other actions, such as cancel, are still consumed, so the view never falls back to
            // its default handling.
            return true;
        }
        // The finger position is clamped to the view so values stay in range when dragging outside
        // it. A zero height gives part 0 rather than a division by zero.
        float y = Math.max(0f, Math.min(view.getMeasuredHeight(), event.getY()));
        float part = view.getMeasuredHeight() == 0 ? 0f : y / view.getMeasuredHeight();
        switch (kind) {
            case 1: {
                ColorPickerDialog dialog = ((AlphaPicker) target).listener;
                // For example, y 50 of a height of 200 gives part 0.25 and an alpha of
                // round(63.75) = 64.
                dialog.alpha = Math.round(part * 255f);
                dialog.updatePreview();
                ((AlphaPicker) target).indicator.setY(y - ((AlphaPicker) target).indicator.getMeasuredHeight() / 2f);
                break;
            }
            case 3: {
                ((HuePicker) target).listener.setHue(360f - part * 360f);
                ((HuePicker) target).indicator.setY(y - ((HuePicker) target).indicator.getMeasuredHeight() / 2f);
                break;
            }
            // Kind 2, and any other kind, lands here. Unlike the bars, this uses the raw x and y
            // without clamping.
            default:
                ((ColorPickerDialog) target).setSaturationValue((ColorPickerView) view, event.getX(), event.getY());
        }
        return true;
    }
}
