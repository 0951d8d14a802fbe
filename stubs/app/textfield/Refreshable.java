package app.textfield;

import android.view.View;

/**
 * Stand-in for material's EndIconDelegate: the end icon of a text field (iconView); handleClick
 * is its click, refresh redraws its state.
 */
public abstract class Refreshable {
    public View iconView;

    public abstract void handleClick();

    public void refresh() {
        if (iconView != null) {
            iconView.refreshDrawableState();
        }
    }
}
