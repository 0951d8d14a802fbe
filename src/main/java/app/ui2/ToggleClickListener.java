/*
 * Flips a Switch when its view is clicked; both kind values call toggle().
 */
package app.ui2;

import android.view.View;

import ui.Switch;

public final class ToggleClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final Switch toggle;

    public ToggleClickListener(Switch sw, int type) {
        kind = type;
        toggle = sw;
    }

    @Override
    public final void onClick(View view) {
        // The kind is stored but both branches act the same.
        switch (kind) {
            case 0: {
                toggle.toggle();
            }
            return;
            default: {
                toggle.toggle();
            }
        }
    }
}
