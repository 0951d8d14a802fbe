/*
 * Action 0 closes the colour picker and commits its result. It casts the dialog to
 * ColorPickerDialog and reads the final colour. It saves each palette slot and the selected index
 * to shared preferences. It then sets the colour on the host fragment's tinted option view and
 * reapplies its theme before dismissing. Any other action only dismisses.
 */
package app.colorpicker;

import app.ui2.NowPlayingOptionsFragment;

import androidx.appcompat.app.AppCompatDialog;

import app.prefs.Prefs;

import app.adapter.ColorPaletteAdapter;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import ui.OptionView;

/**
 * Click handler whose action decides between saving the colour picker state and simply dismissing
 * an AppCompatDialog.
 */
public final class DialogButtonListener implements View.OnClickListener {

    public final int action;
    public final Dialog dialog;

    public DialogButtonListener(Dialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (action)
        {
            case 0:
                ColorPickerDialog dialog = (ColorPickerDialog) this.dialog;
                int color = dialog.getColor2();
                SharedPreferences.Editor prefs = Prefs.get(view.getContext()).preferences.edit();
                ColorPaletteAdapter adapter = dialog.adapter;
                // The palette must hold at least 20 entries. Slot 0 uses the bare key and slots 1
                // to 19 append their index, e.g. npBgCustomColor7.
                for (int i = 0; i < 20; i++) {
                    String key = "npBgCustomColor" + (i == 0 ? "" : String.valueOf(i));
                    int save = (Integer) adapter.colors.get(i);
                    prefs.putInt(key, save);
                }
                prefs.putInt("npBgCustomColorIndex", adapter.selectedIndex);
                // apply commits in the background, so the next line does not wait for the write to
                // finish.
                prefs.apply();
                // The host passed to the dialog must be a NowPlayingOptionsFragment, or this cast
                // throws ClassCastException.
                NowPlayingOptionsFragment fragment = (NowPlayingOptionsFragment) dialog.host;
                view = fragment.T;
                // When T is null, saving to preferences and dismissing are the only effects.
                if (view != null) {
                    OptionView v = view.findViewById(R.id.tintedImage);
                    v.setColor(color);
                    fragment.applyTheme(view);
                }
                dialog.dismiss();
                break;

            default:
                ((AppCompatDialog) this.dialog).dismiss();
                break;
        }
    }
}
