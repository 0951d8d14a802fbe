package j3;

import android.view.View;

/** Stand-in for material's ClearTextEndIconDelegate (obfuscated package): updateIconState shows or hides the icon. */
public class ClearIconDelegate extends app.textfield.ClearableInput {
    public void updateIconState(boolean visible) {
        if (iconView != null) {
            iconView.setVisibility(visible && input != null && input.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
