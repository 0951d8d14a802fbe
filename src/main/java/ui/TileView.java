/*
 * Checkable tile that inflates tile_view_content, an icon above a label, and hands its checked
 * state to the CheckableImageView icon. XML attributes supply a tint shared by icon and label
 * (defaulting to the theme's text colour), the icon drawable, the label text and an optional
 * checked colour. Checking a tile also tints the icon's background with that colour.
 */
package ui;

import app.ui.AttributeIds;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.solnera.vradio.R;

public final class TileView extends LinearLayout implements Checkable {

    /**
     * Colour laid over the icon background when checked. It stays 0 unless attribute 0 is present.
     */
    public int checkedColor = 0;

    public CheckableImageView icon = null;

    public TextView label = null;

    public TileView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(1);
        setClickable(true);
        setFocusable(true);
        LayoutInflater.from(context).inflate(R.layout.tile_view_content, this, true);

        this.icon = findViewById(R.id.tile_icon);


        this.label = findViewById(R.id.tile_label);

        if (attributeSet != null) {
            Resources.Theme theme = context.getTheme();
            TypedArray typedArrayObtainStyledAttributes = theme.obtainStyledAttributes(attributeSet, AttributeIds.attrIdsExtended, 0, 0);
            try {
                TypedValue typedValue = new TypedValue();
                theme.resolveAttribute(android.R.attr.textColor, typedValue, true);
                // Attribute 1 is used if set. Otherwise the theme's resolved android:textColor
                // data is used, so icon and label always share one tint.
                int iColor = typedArrayObtainStyledAttributes.getColor(1, typedValue.data);
                CheckableImageView checkableImageView = this.icon;
                Drawable drawable = typedArrayObtainStyledAttributes.getDrawable(2);

                checkableImageView.setImageDrawable(drawable);
                this.icon.setColorFilter(iColor);

                this.label.setText(typedArrayObtainStyledAttributes.getString(3));
                this.label.setTextColor(iColor);

                // hasValue tells an absent attribute apart from one that is set, so the 0 default
                // is kept when it is absent.
                if (typedArrayObtainStyledAttributes.hasValue(0)) {
                    this.checkedColor = typedArrayObtainStyledAttributes.getColor(0, 0);
                }
            } finally {
                typedArrayObtainStyledAttributes.recycle();
            }
        }
    }

    @Override
    public final boolean isChecked() {
        return this.icon.checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.icon.setChecked(checked);
        // SRC_ATOP tints only the opaque pixels of the background. When unchecked, the filter
        // colour is 0, which is fully transparent, so the background shows unchanged.
        this.icon.getBackground().setColorFilter(checked ? this.checkedColor : 0, PorterDuff.Mode.SRC_ATOP);
    }

    public void setIcon(int i) {
        this.icon.setImageResource(i);
    }

    public void setText(int i) {
        this.label.setText(i);
    }

    public void setText(String str) {
        this.label.setText(str);
    }

    public void setTextLines(int i) {
        // setLines fixes the label's height at exactly that many lines.
        this.label.setLines(i);
    }

    @Override
    public final void toggle() {
        this.icon.toggle();
    }
}
