package androidx.core.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for androidx.core.widget.NestedScrollView: the framework's ScrollView. */
public class NestedScrollView extends android.widget.ScrollView {
    /**
     * A plain framework ScrollView here, with no nested scrolling.
     */
    public NestedScrollView(Context context) {
        super(context);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
