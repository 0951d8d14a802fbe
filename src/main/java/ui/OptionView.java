/*
 * Builds a vertical, clickable option tile in code: an image area chosen by a mode attribute
 * (colour swatch, circular RoundedImageView or plain drawable) above a bold, centred label, on a
 * tile background. The tile behaves like one button in a radio group, because a click unchecks
 * every sibling in the same parent. Callers then fill the image with setColor or setImageBitmap,
 * and setIsLocked can swap the image for a lock icon that is built on first use. The color field
 * holds the last swatch colour and is reset to 0 whenever a bitmap replaces it.
 */
package ui;

import app.ui.AttributeIds;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.colorpicker.AspectRatioLayout;
import app.colorpicker.CheckableLinearLayout;
import com.solnera.vradio.R;

public final class OptionView extends CheckableLinearLayout {

    /**
     * The view created for the selected mode; every later image, aspect-ratio and lock change goes
     * through it.
     */
    public ImageView imageView = null;

    public TextView label;

    /**
     * Last colour passed to setColor, or 0 after setImageBitmap.
     */
    public int color;

    /**
     * Created on the first setIsLocked call and inserted at index 0.
     */
    public ImageView lockIcon;

    public OptionView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Drawable drawable;
        String string;
        // checked is the inherited checkable state, so a new tile always starts unchecked.
        checked = false;
        setFocusable(true);
        this.imageView = null;
        this.lockIcon = null;
        this.label = null;
        this.color = 0;
        setOrientation(1);
        setClickable(true);
        setFocusable(true);


        int uiSelection = 0;
        int color1 = 0;

        drawable = null;
        string = null;
        if (attributeSet != null) {
            Resources.Theme theme = context.getTheme();
            // Styleable indices read below: 0 is the swatch colour, 1 the drawable, 2 the label
            // text and 3 the image mode.
            TypedArray typedArrayObtainStyledAttributes = theme.obtainStyledAttributes(attributeSet, AttributeIds.attrIdsBase, 0, 0);
            try {
                TypedValue typedValue = new TypedValue();
                theme.resolveAttribute(android.R.attr.textColor, typedValue, true);
                uiSelection = typedArrayObtainStyledAttributes.getInteger(3, 0);
                // A missing colour defaults to -1, which is opaque white (0xFFFFFFFF).
                color1 = typedArrayObtainStyledAttributes.getColor(0, -1);
                drawable = typedArrayObtainStyledAttributes.getDrawable(1);
                string = typedArrayObtainStyledAttributes.getString(2);
            } finally {
                // Recycled in finally so the TypedArray is handed back even if a lookup throws.
                typedArrayObtainStyledAttributes.recycle();
            }
        }

        // 0: colour swatch, 1: rounded image, 2: plain drawable
        if (uiSelection != 0) {
            if (uiSelection != 1) {
                if (uiSelection == 2) {
                    ImageView imageView = new ImageView(context);
                    addView(imageView);
                    this.imageView = imageView;
                    imageView.setImageDrawable(drawable);
                }
            } else {
                // A radius divider of 2 makes each corner radius half the width and half the
                // height, so the image is drawn as a circle or an ellipse.
                RoundedImageView roundedImageView = new RoundedImageView(context);
                addView(roundedImageView);
                roundedImageView.setRadiusDivider(2.0f);
                this.imageView = roundedImageView;
            }
        } else {
            // Mode 0: the swatch is an AspectRatioLayout kept at ratio 1, filled with the
            // attribute colour and centre-cropped.
            AspectRatioLayout aspectRatioLayout = new AspectRatioLayout(context);
            aspectRatioLayout.aspectRatio = 1.0f;
            addView(aspectRatioLayout);
            this.imageView = aspectRatioLayout;
            ImageView imageView2 = aspectRatioLayout;
            imageView2.setBackgroundColor(color1);
            imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }


        float f = context.getResources().getDisplayMetrics().density;


        // addView with no params makes LinearLayout generate LinearLayout.LayoutParams, so this
        // cast holds. Gravity 1 is CENTER_HORIZONTAL. The 8 dp top margin is scaled by density,
        // for example 8 × 2.0 = 16 px.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.imageView.getLayoutParams();
        layoutParams.width = (int) context.getResources().getDimension(R.dimen.option_icon_size);
        layoutParams.height = (int) context.getResources().getDimension(R.dimen.option_icon_size);
        layoutParams.gravity = 1;
        layoutParams.topMargin = (int) (8.0f * f);
        this.imageView.setLayoutParams(layoutParams);


        // The label spans the full width and wraps its height. It is centred (gravity 17), bold
        // (style 1), sized in pixels from option_text_size and capped at three lines.
        TextView textView = new TextView(context);
        addView(textView);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) textView.getLayoutParams();
        layoutParams2.width = -1;
        layoutParams2.height = -2;
        layoutParams2.topMargin = (int) (4.0f * f);
        layoutParams2.bottomMargin = (int) (f * 6.0f);
        textView.setLayoutParams(layoutParams2);
        textView.setGravity(17);
        textView.setTypeface(textView.getTypeface(), 1);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.option_text_size));
        textView.setMaxLines(3);
        this.label = textView;
        textView.setText(string);

        setBackground(context.getDrawable(R.drawable.bg_option_tile));
    }

    public int getColor() {
        return this.color;
    }

    @Override
    public final boolean performClick() {
        // Makes the parent act as a single-choice group. Each child is cast to Checkable and only
        // this tile stays checked, so every sibling must implement Checkable or the cast throws.
        // super.performClick then runs the click listener.
        ViewGroup viewGroup = (ViewGroup) getParent();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            Checkable checkable = (Checkable) viewGroup.getChildAt(i);
            checkable.setChecked(checkable == this);
        }
        return super.performClick();
    }

    /**
     * Has an effect only in swatch mode; other image types are left unchanged.
     */
    public void setAspectRatio(float f) {
        ImageView imageView = this.imageView;
        if (imageView instanceof AspectRatioLayout) {
            ((AspectRatioLayout) imageView).setAspectRatio(f);
            this.imageView.invalidate();
        }
    }

    public void setColor(int i) {
        // Fills a 5×5 bitmap with the colour and lets the image view scale it up, which shows a
        // solid block at any size.
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        new Canvas(bitmapCreateBitmap).drawColor(i);
        this.imageView.setImageBitmap(bitmapCreateBitmap);
        this.color = i;
    }

    /**
     * Replaces any swatch. color is zeroed so getColor no longer reports the old swatch.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.imageView.setImageBitmap(bitmap);
        this.color = 0;
    }

    /**
     * Builds the lock icon once, then switches visibility between the image and that icon. Locked
     * shows the icon and sets the image GONE, and unlocked does the reverse. Index 0 places the
     * icon above the label, with the image's size and 8 dp top margin. The icon is tinted with the
     * theme's optionIconTint and padded by 5 dp.
     */
    public void setIsLocked(boolean locked) {
        ImageView imageView;
        int i;
        if (this.lockIcon == null) {
            Context context = getContext();
            Resources resources = context.getResources();
            ImageView imageView2 = new ImageView(context);
            addView(imageView2, 0);
            this.lockIcon = imageView2;

            imageView2.setBackgroundColor(0);
            imageView2.setImageResource(R.drawable.ic_option_more);
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.optionIconTint, typedValue, true);
            imageView2.setColorFilter(typedValue.data);
            imageView2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);


            float f = resources.getDisplayMetrics().density;

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView2.getLayoutParams();
            layoutParams.width = (int) resources.getDimension(R.dimen.option_icon_size);
            layoutParams.height = (int) resources.getDimension(R.dimen.option_icon_size);
            layoutParams.gravity = 1;
            layoutParams.topMargin = (int) (8.0f * f);
            imageView2.setLayoutParams(layoutParams);


            int i2 = (int) (f * 5.0f);
            imageView2.setPadding(i2, i2, i2, i2);
        }
        this.imageView.setVisibility(locked ? 8 : 0);

        imageView = this.lockIcon;
        if (locked) {
            i = 0;
        } else {
            i = 8;
        }
        imageView.setVisibility(i);
    }

    public void setText(int i) {
        this.label.setText(i);
    }

    public void setText(String str) {
        this.label.setText(str);
    }
}
