package ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A convenience class for setting ImageView to have a square aspect ratio
 *
 */
public final class SquareImageView extends AppCompatImageView {
    /**
     * The height is always measured from the width spec.
     */
    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * Set view height = view width
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
