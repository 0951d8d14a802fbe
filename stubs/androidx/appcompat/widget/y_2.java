package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for androidx.appcompat.widget.AppCompatImageView (obfuscated name): the framework's android.widget.ImageView. */
public class y_2 extends android.widget.ImageView {
    /**
     * Unlike AppCompatImageView, this stub reads no srcCompat or tint attributes.
     */
    public y_2(Context context) {
        super(context);
    }

    public y_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public y_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
