/*
 * Unlike the library class, this one does not read overlapAnchor from attributes.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for androidx.appcompat.widget.AppCompatPopupWindow: the framework's PopupWindow. */
public class AppCompatPopupWindow extends android.widget.PopupWindow {
    public AppCompatPopupWindow(Context context) {
        super(context);
    }

    public AppCompatPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AppCompatPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public AppCompatPopupWindow(int width, int height) {
        super(width, height);
    }
}
