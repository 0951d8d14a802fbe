/*
 * Runnable that, when run, rebuilds the signed-out content of a SyncSettingsFragment inside the
 * first child of the view held in the fragment's T field, and does nothing while that field is
 * null. The mode given at construction picks a switch branch, and both branches perform the same
 * steps.
 */
package app.ui2;

import android.view.View;
import android.view.ViewGroup;

public final class ChildViewRunnable implements Runnable {
    public final int mode;
    public final SyncSettingsFragment owner;

    public ChildViewRunnable(SyncSettingsFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                SyncSettingsFragment fragment = this.owner;
                View view = fragment.T;
                if (view != null) {
                    // Assumes the view is a ViewGroup whose child at index 0 is also a ViewGroup;
                    // any other layout makes a cast throw.
                    fragment.buildSignedOutView((ViewGroup) ((ViewGroup) view).getChildAt(0));
                }
                return;
            }

            default: {
                SyncSettingsFragment fragment = this.owner;
                View view = fragment.T;
                if (view != null) {
                    fragment.buildSignedOutView((ViewGroup) ((ViewGroup) view).getChildAt(0));
                }
                return;
            }
        }
    }
}
