/*
 * After each layout pass, places the hue and alpha indicators along a track of half the smaller
 * screen dimension. The position comes from the dialog's current hue and alpha, and each indicator
 * is centred on its point.
 */
package app.colorpicker;

import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;

import ui.AlphaPicker;
import ui.HuePicker;

public final class PickerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ColorPickerDialog dialog;
    public final HuePicker huePicker;
    public final AlphaPicker alphaPicker;

    public PickerLayoutListener(ColorPickerDialog dialog, HuePicker huePicker, AlphaPicker alphaPicker) {
        this.dialog = dialog;
        this.huePicker = huePicker;
        this.alphaPicker = alphaPicker;
    }

    @Override
    public void onGlobalLayout() {
        ColorPickerDialog ref = dialog;
        DisplayMetrics metrics = ref.getContext().getResources().getDisplayMetrics();
        // A 1080 x 1920 screen gives a track of 540 pixels.
        int size = Math.min((int) (metrics.widthPixels / 2f), (int) (metrics.heightPixels / 2f));
        // Hue is inverted, so hue 90 gives 0.75 and an offset of 405 on a 540 track, minus half
        // the indicator height.
        float h = (360f - ref.hsv[0]) / 360f;
        HuePicker view = huePicker;
        view.indicator.setY(size * h - ((float) view.indicator.getMeasuredHeight()) / 2f);
        AlphaPicker alphaView = alphaPicker;
        // Alpha runs top to bottom: 0 sits at the top and 255 at the full track length.
        alphaView.indicator.setY(size * ref.alpha / 255f - ((float) alphaView.indicator.getMeasuredHeight()) / 2f);
    }
}
