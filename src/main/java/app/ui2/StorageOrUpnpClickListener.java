/*
 * Confirms a radio choice in a settings popup, stores the chosen index as an int preference and
 * copies the matching summary text onto a Preference. The same two radio fields serve both modes.
 * In storage mode the first is the storage option and the second starts the fragment's
 * restoreFileLauncher instead of saving. In UPnP mode they are the first two of three options, and
 * neither checked means the third. The paths that start a launcher return early and leave the
 * popup open.
 */
package app.ui2;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.preference.Preference;

import app.prefs.Prefs;
import app.editing.PrefsEditor;

/**
 * Mode 0 applies the recordings storage choice, any other mode the UPnP mode choice.
 */
public final class StorageOrUpnpClickListener implements View.OnClickListener {

    public final SettingsFragment owner;
    /**
     * In mode 0 these are the storage choice and the button that starts a launcher; in other modes
     * they are the first two UPnP options.
     */
    public final AppCompatRadioButton storageCheckBox, upnpOption;
    public final Preference summaryPreference;
    public final PopupWindow popup;
    public final int mode;

    public StorageOrUpnpClickListener(SettingsFragment owner,
            AppCompatRadioButton storageCheckBox,
            AppCompatRadioButton upnpOption,
            Preference summaryPreference,
            PopupWindow popup,
            int mode) {
        this.mode = mode;
        this.owner = owner;
        this.storageCheckBox = storageCheckBox;
        this.upnpOption = upnpOption;
        this.summaryPreference = summaryPreference;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        int targetMode;
        String targetSummary;

        switch (mode) {
            case 0:
                if (storageCheckBox.isChecked()) {
                    // Before Android R, choosing storage also needs WRITE_EXTERNAL_STORAGE. When
                    // the check reports it as not granted, the permission is requested and nothing
                    // is saved.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                            && E.g.a(view.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Runtime requests exist only from M, so below M the click simply returns
                        // with the popup still open.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            owner.dirPickerLauncher.a(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                        return;
                    }
                }
                // This test runs after the permission test, so a storage choice that still lacks
                // permission returns before reaching it.
                if (upnpOption.isChecked()) {
                    owner.restoreFileLauncher.a(null);
                    return;
                }
                // Storage stores 1 and internal stores 0, and the summary follows the same test.
                targetMode = storageCheckBox.isChecked() ? 1 : 0;
                targetSummary = storageCheckBox.isChecked()
                        ? owner.getString(R.string.pref_save_recordings_storage_summ)
                        : owner.getString(R.string.pref_save_recordings_internal_summ);
                // The raw SharedPreferences editor is reached through a cast on the Prefs wrapper,
                // and the wrapper's apply commits it.
                PrefsEditor r = Prefs.store(
                        owner.requireContext()).edit();
                ((SharedPreferences.Editor) r.editor).putInt("pref_key_save_recordings", targetMode);
                r.apply();
                summaryPreference.setSummary(targetSummary);
                break;

            default:
                if (storageCheckBox.isChecked()) {
                    // Index order: first button 0, second button 1, neither checked 2.
                    targetMode = 0;
                    targetSummary = owner.getString(R.string.ui_pref_upnp_option1_summary);
                } else if (upnpOption.isChecked()) {
                    targetMode = 1;
                    targetSummary = owner.getString(R.string.ui_pref_upnp_option2_summary);
                } else {
                    targetMode = 2;
                    targetSummary = owner.getString(R.string.ui_pref_upnp_option3_summary);
                }
                PrefsEditor ur = Prefs.store(
                        owner.requireContext()).edit();
                ((SharedPreferences.Editor) ur.editor).putInt("pref_key_upnp_mode", targetMode);
                ur.apply();
                summaryPreference.setSummary(targetSummary);
                break;
        }

        // Reached only through the break paths, because the early returns above skip it.
        popup.dismiss();
    }
}
