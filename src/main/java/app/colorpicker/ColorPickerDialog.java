/*
 * A dialog for editing one entry of a colour palette, holding the colour as an HSV array plus a
 * separate alpha. The constructor loads the adapter's selected entry into those fields. onCreate
 * wires the saturation/value view, hue strip and alpha strip to call back into setSaturationValue
 * and setHue, which update hsv and then call updatePreview. updatePreview writes the combined
 * colour back into the palette's selected slot. It looks views up by id, so it only works once
 * onCreate has set the content view.
 */
package app.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ColorPaletteAdapter;
import app.media.effects.StringUtils;

import listeners.ColorTouchListener;

import ui.AlphaPicker;
import ui.ColorPickerView;
import ui.HuePicker;

public final class ColorPickerDialog extends Dialog {

    /**
     * Hue in degrees, saturation and value in 0..1; the initial values are overwritten from the
     * palette in the constructor.
     */
    public final float[] hsv;
    public final ColorPaletteAdapter adapter;
    public final ColorPickerHost host;
    /**
     * Alpha 0..255, kept apart because HSV carries no alpha; getColor2 merges it back in.
     */
    public int alpha;

    public ColorPickerDialog(Context context, ColorPickerHost host, int selectedItem) {
        super(context);
        hsv = new float[]{360f, 1f, 1f};
        adapter = new ColorPaletteAdapter(context, selectedItem, this);

        ColorPaletteAdapter ref = adapter;
        // The adapter must already hold an entry at selectedIndex, or this get fails.
        int color = (Integer) ref.colors.get(ref.selectedIndex);
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);
        this.host = host;
        setCanceledOnTouchOutside(false);
    }

    public static void updateLabels(TextView tv, int color)
    {
        ((LayerDrawable) tv.getBackground())
                .findDrawableByLayerId(R.id.drawable)
                .setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        // Shows alpha as a percentage with one decimal: 128 gives round(128000 / 255) = 502, then
        // 50.2%.
        int A = Color.alpha(color);
        A = Math.round(A * 1000f / 255f);
        float f = A / 10f;
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        tv.setText("R: " + r + ", G: " + g + ", B: " + b + ", A: " + f + "%");
        // The text colour is chosen from the brightness of the swatch, so the label stays readable
        // on it.
        tv.setTextColor(tv.getResources().getColor(
                StringUtils.isBrightBackground(null, null, color) ? R.color.textColorPrimaryDark : R.color.textColorPrimary));
    }

    public void updatePreview()
    {
        AlphaPicker picker = findViewById(R.id.preview_a);
        picker.setHSVColor(hsv);

        TextView preview = findViewById(R.id.preview);
        int color = getColor2();
        updateLabels(preview, color);

        ColorPaletteAdapter adapter = this.adapter;
        // Stores the edit in the palette so the swatch list shows the current colour.
        adapter.colors.set(adapter.selectedIndex, color);

        adapter.a_3.d(adapter.selectedIndex, 1, adapter.lock);
    }

    public int getColor2() {
        // Keeps the RGB bits from HSV and replaces the top byte with alpha, e.g. pure red with
        // alpha 0x80 gives 0x80FF0000.
        return (0xff_ff_ff & Color.HSVToColor(hsv)) | (alpha << 24);
    }

    public void setSaturationValue(ColorPickerView view, float x, float y)
    {
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        // Clamping keeps s and v within 0..1 even when a drag leaves the view.
        x = Math.max(0f, x);
        x = Math.min(width, x);
        y = Math.max(0f, y);
        y = Math.min(height, y);
        // x = 150 on a width of 300 gives s = 0.5; y is measured from the top, so y = 0 gives
        // value 1 and the bottom edge gives 0.
        float s = 1f / width * x;
        float v = 1f / height * y;
        hsv[1] = s;
        hsv[2] = 1f - v;
        updatePreview();
        // The view keeps its own copy of the selection, so it is updated here before invalidate
        // moves the marker.
        view.selectedHsv[1] = hsv[1];
        view.selectedHsv[2] = hsv[2];
        view.invalidate();
    }

    public void setHue(float h) {
        h = Math.min(360f, h);
        h = Math.max(0f, h);
        // 360 and 0 are the same hue; mapping 360 to 0 keeps hsv[0] in 0..359.99.
        if (h == 360f)
            h = 0f;
        hsv[0] = h;
        ColorPickerView view = findViewById(R.id.cpv);
        // Guards against calls made before the layout holding cpv is set.
        if (view != null) {
            view.setHue(h);
        }
        updatePreview();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflated = (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_color_picker, null, false);
        setContentView(inflated);

        // A transparent window lets the inflated layout supply the dialog's visible background.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        inflated.getContext();
        RecyclerView rv = inflated.findViewById(R.id.palette);

        ColorPaletteAdapter adapter = this.adapter;
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.HORIZONTAL));

        rv.i0(adapter.selectedIndex);

        ColorPickerView colorView = inflated.findViewById(R.id.cpv);
        HuePicker huePicker = inflated.findViewById(R.id.hue);
        AlphaPicker alphaPicker = inflated.findViewById(R.id.preview_a);
        TextView labels = inflated.findViewById(R.id.preview);

        float[] hsv = this.hsv;

        // initial colors
        colorView.setHue(hsv[0]);
        alphaPicker.setHSVColor(hsv);
        // The view only gets the hue through setHue, so saturation and value are copied into its
        // array by hand.
        float s = hsv[1];
        float v = hsv[2];
        float[] viewHsv = colorView.selectedHsv;
        viewHsv[1] = s;
        viewHsv[2] = v;
        colorView.invalidate();
        updateLabels(labels, getColor2());


        // Indicator positions need measured sizes, so they are set from a global layout listener
        // rather than here.
        ViewTreeObserver vto = inflated.getViewTreeObserver();
        PickerLayoutListener listener = new PickerLayoutListener(this, huePicker, alphaPicker);
        vto.addOnGlobalLayoutListener(listener);

        colorView.setOnTouchListener(new ColorTouchListener(this, 2));

        // All three pickers report changes to this dialog.
        colorView.listener = this;
        huePicker.listener = this;
        alphaPicker.listener = this;

        View close = inflated.findViewById(R.id.close);
        // Action 0 saves the palette and applies the colour before dismissing.
        close.setOnClickListener(new DialogButtonListener(this, 0));
    }
}
