/*
 * A Dialog shared by several fragments, with its behaviour chosen by kind. For kinds 0 to 5,
 * onCreate gives the window a transparent background inset at top and bottom by the default action
 * bar height. Back presses for kinds 3, 5 and 6 first ask the owning fragment whether to step back
 * inside the dialog, and close only when that does not apply.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * owner must be the fragment class matching kind, because each branch casts it. A mismatch throws
 * ClassCastException.
 */
public final class SettingsDialog extends Dialog {
    public final androidx.fragment.app.p_2 owner;
    public final int kind; // 0=Bluetooth,1=VolumeSteps,2=Toggle,3=SleepTimer,4=StyleChooser,5=SongPicker,6=Sync

    public SettingsDialog(androidx.fragment.app.p_2 owner, Context context, int theme, int kind) {
        super(context, theme);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Kinds 0 to 5 read the action bar height from their owner's resources and inset a fully
        // transparent color by it top and bottom. The result is used as the window background.
        switch (kind) {
            // super.onCreate runs first in every branch, before the window background is replaced.
            case 4: {
                super.onCreate(savedInstanceState);
                ColorDrawable colorDrawable = new ColorDrawable(0);
                int mToolBarHeight = (int) ((StyleChooserFragment) owner).w0().getResources().getDimension(R.dimen.abc_action_bar_default_height_material);
                InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 0, mToolBarHeight, 0, mToolBarHeight);
                Window window = getWindow();
                window.setBackgroundDrawable(insetDrawable);
                return;
            }
            case 0:
            {
                super.onCreate(savedInstanceState);
                ColorDrawable colorDrawable = new ColorDrawable(0);
                int mToolBarHeight = (int) ((BluetoothFragment) owner).w0().getResources().getDimension(R.dimen.abc_action_bar_default_height_material);
                InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 0, mToolBarHeight, 0, mToolBarHeight);
                Window window = getWindow();
                window.setBackgroundDrawable(insetDrawable);
                return;
            }
            case 2: // Toggles
            {
                super.onCreate(savedInstanceState);
                ColorDrawable colorDrawable = new ColorDrawable(0);
                int mToolBarHeight = (int) ((ToggleDialogFragment) owner).w0().getResources().getDimension(R.dimen.abc_action_bar_default_height_material);
                InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 0, mToolBarHeight, 0, mToolBarHeight);
                Window window = getWindow();
                window.setBackgroundDrawable(insetDrawable);
                return;
            }
            case 1: // Volume Steps
            {
                super.onCreate(savedInstanceState);
                ColorDrawable colorDrawable = new ColorDrawable(0);
                int mToolBarHeight = (int) ((VolumeStepsDialogFragment) owner).w0().getResources().getDimension(R.dimen.abc_action_bar_default_height_material);
                InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 0, mToolBarHeight, 0, mToolBarHeight);
                Window window = getWindow();
                window.setBackgroundDrawable(insetDrawable);
                return;
            }
            case 5: // Song Picker
            {
                super.onCreate(savedInstanceState);
                ColorDrawable colorDrawable = new ColorDrawable(0);
                int mToolBarHeight = (int) ((SongPickerFragment) owner).w0().getResources().getDimension(R.dimen.abc_action_bar_default_height_material);
                InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 0, mToolBarHeight, 0, mToolBarHeight);
                Window window = getWindow();
                window.setBackgroundDrawable(insetDrawable);
                return;
            }
            case 3: // Sleep Timer
            {
                super.onCreate(savedInstanceState);
                ColorDrawable colorDrawable = new ColorDrawable(0);
                int mToolBarHeight = (int) ((SleepTimerSettingsFragment) owner).w0().getResources().getDimension(R.dimen.abc_action_bar_default_height_material);
                InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 0, mToolBarHeight, 0, mToolBarHeight);
                Window window = getWindow();
                window.setBackgroundDrawable(insetDrawable);
                return;
            }
        }
        // Kind 6 and any unlisted kind keep the default window background.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // Other kinds close the dialog as usual.
        switch (kind) {
            case 5: {
                SongPickerFragment songPicker = (SongPickerFragment) this.owner;
                // Closes only when popSearchHistory returns false.
                if (!songPicker.popSearchHistory())
                    super.onBackPressed();
                return;
            }
            case 6: {
                SyncSettingsFragment sync = (SyncSettingsFragment) this.owner;
                // While the view still contains sync_option_update, back rebuilds the signed-out
                // layout instead of closing. With no view it closes.
                View v = sync.T;
                if (v != null && v.findViewById(R.id.sync_option_update) != null)
                    sync.buildSignedOutView((ViewGroup) v);
                else
                    super.onBackPressed();
                return;
            }
            case 3: {
                SleepTimerSettingsFragment st = (SleepTimerSettingsFragment) this.owner;
                // Back leaves mode 1 when fadeOut is false instead of closing; every other state
                // closes the dialog. If the view is null, nothing changes and the dialog stays
                // open.
                if (st.mode == 1 && !st.fadeOut) { byte nextMode = 1;
                    View v = st.T;
                    if (v == null)
                        return;
                    // mode is 1 here, so nextMode becomes 0 and views are refreshed in that mode.
                    if (st.mode != 0)
                        nextMode = 0;
                    st.mode = nextMode;
                    st.refreshViews(v);
                } else
                    super.onBackPressed();
                return;
            }
            default:
                super.onBackPressed();
        }
    }
}
