/*
 * Handles a tap on a palette swatch: makes it the selected slot, loads its color into the
 * ColorPickerDialog controls, then asks the adapter to redraw both the old and the new selected
 * positions.
 */
package app.adapter;

import D0.P_2;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import ui.AlphaPicker;
import ui.ColorPickerView;
import app.colorpicker.ColorPickerDialog;

public final class ColorSwatchClickListener implements View.OnClickListener {
    public final ColorPaletteAdapter palette;
    public final ColorSwatchHolder holder;
    public final int color;

    public ColorSwatchClickListener(ColorPaletteAdapter palette, ColorSwatchHolder holder, int color) {
        this.palette = palette;
        this.holder = holder;
        this.color = color;
    }

    @Override
    public final void onClick(View view) {
        ColorPaletteAdapter adapter = this.palette;
        // Captured before selectedIndex is reassigned so the previously checked swatch can still
        // be redrawn at the end.
        int oldSelectedIndex = adapter.selectedIndex;
        adapter.selectedIndex = this.holder.b();
        int color = this.color;
        ColorPickerDialog dialog = adapter.picker;
        float[] fArr = dialog.hsv;
        // Color.colorToHSV writes hue, saturation and value into indices 0, 1 and 2 of the
        // dialog's own hsv array; alpha is not part of HSV and is kept separately in dialog.alpha.
        Color.colorToHSV(color, fArr);
        dialog.alpha = Color.alpha(color);
        ColorPickerView colorPickerView = (ColorPickerView) dialog.findViewById(R.id.cpv);
        AlphaPicker alphaPicker = (AlphaPicker) dialog.findViewById(R.id.preview_a);
        TextView textView = (TextView) dialog.findViewById(R.id.preview);
        colorPickerView.setHue(fArr[0]);
        alphaPicker.setHSVColor(fArr);
        float f = fArr[1];
        float f2 = fArr[2];
        // Saturation and value are written straight into the view's array without a setter, so
        // invalidate is what makes the view redraw with them.
        float[] selectedHsv = colorPickerView.selectedHsv;
        selectedHsv[1] = f;
        selectedHsv[2] = f2;
        colorPickerView.invalidate();
        ColorPickerDialog.updateLabels(textView, dialog.getColor2());
        // refresh the previously and the newly selected swatch
        Object lock = adapter.lock;
        P_2 observable = adapter.a_3;
        observable.d(oldSelectedIndex, 1, lock);
        observable.d(adapter.selectedIndex, 1, lock);
    }
}
