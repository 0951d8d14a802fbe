/*
 * Loads twenty custom background colors and the selected slot from preferences and shows them as
 * numbered, tinted swatches. Binding in g tints each swatch, checks the one at selectedIndex and
 * attaches a ColorSwatchClickListener that carries the swatch's color back to the shared
 * ColorPickerDialog. That listener also rewrites selectedIndex, so the adapter and listener share
 * that field and the lock object.
 */
package app.adapter;

import D0.O_2;
import D0.q0;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ui.CheckableImageView;
import app.prefs.Prefs;
import app.station.db.DeviceProtectedPreferences;
import app.colorpicker.ColorPickerDialog;
import app.media.effects.StringUtils;

public final class ColorPaletteAdapter extends O_2 {
    /**
     * Passed along with each per-position refresh call that ColorSwatchClickListener makes.
     */
    public final Object lock;
    public final ArrayList colors;
    public final Context context;
    public final ColorPickerDialog picker;
    public int selectedIndex;

    public ColorPaletteAdapter(Context context, int defaultBgColor, ColorPickerDialog picker) {
        this.lock = new Object();
        this.colors = new ArrayList(20);
        this.context = context;
        this.picker = picker;
        DeviceProtectedPreferences prefs = Prefs.get(context);
        int i = 0;
        while (i < 20) {
            // Slot 0 reads key npBgCustomColor and slots 1 to 19 append their index, e.g.
            // npBgCustomColor7; slot 0 falls back to defaultBgColor and the rest to -1.
            StringBuilder sb = new StringBuilder("npBgCustomColor");
            sb.append(i == 0 ? "" : String.valueOf(i));
            String key = sb.toString();
            int defValue = i == 0 ? defaultBgColor : -1;
            this.colors.add(prefs.prefs.getInt(key, defValue));
            i++;
        }
        // Not checked against the twenty slots; a stored value outside 0..19 leaves no swatch
        // checked in g.
        this.selectedIndex = prefs.prefs.getInt("npBgCustomColorIndex", 0);
    }

    @Override
    public final int a() {
        return this.colors.size();
    }

    @Override
    public final void g(q0 holder, int position) {
        ColorSwatchHolder holder2 = (ColorSwatchHolder) holder;
        int color = (Integer) this.colors.get(position);
        CheckableImageView swatch = holder2.swatch;
        LayerDrawable dd = (LayerDrawable) swatch.getBackground();
        int layerId = R.id.layer_bg_shape;
        dd.findDrawableByLayerId(layerId).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        swatch.setOnClickListener(new ColorSwatchClickListener(this, holder2, color));
        swatch.setChecked(position == this.selectedIndex);
        // Labels are one-based: position 0 shows "1", position 19 shows "20".
        String str = String.valueOf(position + 1);
        TextView textView = holder2.indexText;
        textView.setText(str);
        // Dark primary text is used on colors that StringUtils.isBrightBackground accepts, the
        // neutral icon color on all others.
        textView.setTextColor(textView.getResources().getColor(StringUtils.isBrightBackground(null, null, color) ? R.color.text_dark_primary : R.color.icon_color_neutral));
    }

    @Override
    public final q0 h(ViewGroup parent, int viewType) {
        return new ColorSwatchHolder(LayoutInflater.from(this.context).inflate(R.layout.clockscreen_slide_fragment, parent, false));
    }
}
