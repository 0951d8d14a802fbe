/*
 * A FrameLayout whose checked state is that of its first child, which must implement Checkable.
 */
package ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

public final class CheckableFrameLayout extends FrameLayout implements Checkable {
    public CheckableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean isChecked() {
        // Each call reads child 0. With no child or a non-Checkable child, the call throws.
        return ((Checkable) getChildAt(0)).isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        ((Checkable) getChildAt(0)).setChecked(checked);
    }

    @Override
    public final void toggle() {
        ((Checkable) getChildAt(0)).toggle();
    }
}
