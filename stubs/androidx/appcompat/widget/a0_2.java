package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for androidx.appcompat.widget.AppCompatTextView (obfuscated name): the framework's android.widget.TextView. */
public class a0_2 extends android.widget.TextView {
    /**
     * Unlike AppCompatTextView, this stub adds no compat tinting to the framework TextView.
     */
    public a0_2(Context context) {
        super(context);
    }

    public a0_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public a0_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
