/*
 * Handles clicks on views of a sync settings screen; every mode branch, including the default for
 * any other value, makes the same call on the host fragment, so the mode does not change the
 * outcome.
 */
package app.ui2;

import android.view.View;

public final class ClickDelegate implements View.OnClickListener {
    public final int mode;
    public final SyncSettingsFragment host;

    public ClickDelegate(SyncSettingsFragment syncSettingsFragment, int i) {
        this.mode = i;
        this.host = syncSettingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.host.D0();
                return;
            case 1:
                this.host.D0();
                return;
            case 2:
                this.host.D0();
                return;
            default:
                this.host.D0();
                return;
        }
    }
}
