package j3;

import android.widget.AutoCompleteTextView;

/**
 * Stand-in for material's DropdownMenuEndIconDelegate: textView is the dropdown field, popupShown
 * whether its list was open; updateIconState turns the arrow to match.
 */
public class DropdownIconDelegate extends app.textfield.Refreshable {
    public AutoCompleteTextView textView;
    public boolean popupShown;

    @Override
    public void handleClick() {
        if (textView != null) {
            if (textView.isPopupShowing()) {
                textView.dismissDropDown();
            } else {
                textView.showDropDown();
            }
            updateIconState(textView.isPopupShowing());
        }
    }

    public void updateIconState(boolean open) {
        if (iconView != null) {
            iconView.setActivated(open);
            iconView.setRotation(open ? 180f : 0f);
        }
    }
}
