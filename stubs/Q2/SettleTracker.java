package Q2;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * Stand-in for SideSheetBehavior.StateSettlingTracker (obfuscated package): while the sheet
 * settles towards targetState, one step at a time is posted on its view (posted says one is due).
 */
public final class SettleTracker {
    public final Object behavior;
    public int targetState;
    public boolean posted;

    public SettleTracker(SideSheetBehavior behavior) {
        this.behavior = behavior;
    }

    public void scheduleSettle(int state) {
        View sheet = ((SideSheetBehavior) behavior).sheet;
        targetState = state;
        if (sheet != null && !posted) {
            sheet.postOnAnimation(new app.ui.TaskRunnable(this, 16));
            posted = true;
        }
    }
}
