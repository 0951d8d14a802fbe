/*
 * Routes clicks from the equalizer screen by action code. Code 0 opens the preset menu anchored on
 * the clicked view, 1 shows a ToggleDialogFragment, and any other code shows a
 * StyleChooserFragment, both through the host's MainActivity.
 */
package app.ui2;

import android.content.Context;
import android.view.View;

import com.solnera.vradio.MainActivity;
import com.solnera.vradio.R;

import app.playback.EqualizerSettings;
import app.work.i_2;
import androidx.appcompat.view.menu.MenuBuilder;

public final class SectionClickListener implements View.OnClickListener {
    public final int action;
    public final EqualizerFragment host;

    public SectionClickListener(EqualizerFragment host, int action) {
        this.action = action;
        this.host   = host;
    }

    @Override
    public void onClick(View view) {
        switch (this.action) {
            case 0:
                EqualizerFragment owner = this.host;
                owner.getClass();
                Context context = view.getContext();
                // The preset name is read at click time and handed to MenuActionHandler, which
                // receives the item ids added below.
                String presetName = EqualizerSettings.getInstance(context).presetName;
                i_2 popupMenu = new i_2(context, view);
                MenuBuilder menu = (MenuBuilder) popupMenu.n;
                menu.add(0, 1, 0, R.string.eq_band_freq_title);
                menu.add(0, 2, 0, R.string.eq_saved_preset_title);

                // Delete (id 4) and rename (id 3) are offered only when a preset is selected; band
                // frequencies, saved presets and restore always appear.
                if (presetName != null) {
                    menu.add(0, 4, 0, R.string.delete_preset_title);
                    menu.add(0, 3, 0, R.string.rename_preset);
                }
                menu.add(0, 5, 0, R.string.preset_restore_title);
                popupMenu.q = new MenuActionHandler(owner, context, presetName, 0);
                popupMenu.u();
                break;
            case 1:
                ((MainActivity) this.host.Q()).showFragment(new ToggleDialogFragment());
                break;
            default:
                ((MainActivity) this.host.Q()).showFragment(new StyleChooserFragment());
                break;
        }
    }
}
