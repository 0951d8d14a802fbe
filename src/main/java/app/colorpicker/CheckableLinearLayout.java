/*
 * Adds a checked flag to a LinearLayout and exposes it through the drawable state, so state-list
 * backgrounds can show selection. toggle goes through setChecked, which refreshes the drawable
 * state only when the flag really changes.
 */
package app.colorpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public abstract class CheckableLinearLayout extends LinearLayout implements Checkable {

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static final int[] CHECKED_STATE_SET = {
        android.R.attr.state_checked
    };

    public boolean checked;

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so the array has room for the merged state_checked entry.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean newChecked)
    {
        // Unchanged values return early, so repeated calls trigger no redundant refresh.
        if (newChecked != checked)
        {
            checked = newChecked;
            refreshDrawableState();
        }
    }

    @Override
    public final void toggle() {
        setChecked(!checked);
    }
}
