/*
 * Checked-change listener that shows or hides a target view according to its mode. Modes 0 and 4
 * hide the target when it becomes checked, and 1 and any other value show it. These modes do
 * nothing on unchecking. Modes 2 and 3 follow both states, and mode 2 acts on the target's child
 * with the custom id instead of the target itself.
 */
package app.ui2;

import android.view.View;
import android.widget.CompoundButton;

public final class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final View target;
    public final int mode;

    public VisibilityToggleListener(View target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0:
                if (isChecked) {
                    target.setVisibility(View.GONE);
                }
                break;

            case 1:
                if (isChecked) {
                    target.setVisibility(View.VISIBLE);
                }
                break;

            case 2:
                // The child is looked up on every change, so it only has to exist when the box is
                // toggled.
                target.findViewById(R.id.custom).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;

            case 3:
                target.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;

            case 4:
                if (isChecked) {
                    target.setVisibility(View.GONE);
                }
                break;

            default:
                if (isChecked) {
                    target.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
