/*
 * An image view that keeps its own checked flag and exposes it as the android state_checked
 * drawable state.
 */
package ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.appcompat.widget.y_2;

public final class CheckableImageView extends y_2 implements Checkable {
    public static final int[] CHECKED_STATE_SET = new int[]{android.R.attr.state_checked};

    public boolean checked = false;

    public CheckableImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public final boolean isChecked() {
        return this.checked;
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so that mergeDrawableStates has room to append
        // state_checked.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (this.checked) {
            View.mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }

        return drawableState;
    }

    @Override
    public void setChecked(final boolean checked) {
        // An unchanged value returns early. Otherwise refreshDrawableState re-runs
        // onCreateDrawableState with the new flag.
        if (checked == this.checked) return;

        this.checked = checked;

        refreshDrawableState();
    }

    @Override
    public final void toggle() {
        setChecked(!this.checked);
    }
}
