/*
 * Dispatches settings actions for a SettingsFragment using an action number fixed at construction.
 * a(Preference) handles a preference tap: a rapid-tap counter (0), opening the troubleshooting
 * (1), Bluetooth (7) or sync (any other unlisted value) screens, the export and import option
 * popups (8, 9), and a premium and consent popup (6). b(Object) handles a returned result: a
 * storage permission answer (2), a chosen recordings folder (3), a restore source (4), or, for any
 * other value, a backup destination. The export and import choices live as preference booleans,
 * which the popups display and the backup and restore branches read back.
 */
package app.ui2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.preference.Preference;

import app.editing.PrefsEditor;
import app.media.effects.StringUtils;
import app.playback.BackupIo;
import app.playback.Billing;
import app.playback.BackupResult;
import app.playback.CollectionRepository;
import app.playback.EqualizerSettings;
import app.playback.StationRepository;
import app.playback.StatusFlags;
import app.prefs.Prefs;
import app.station.db.DeviceProtectedPreferences;
import app.station.db.DeviceProtectedPreferences;
import app.ui.ActionClickListener;

import com.solnera.vradio.MainActivity;
import com.solnera.vradio.R;

import ui.PopupTitle;

public final class SettingsActionHandler implements u0.l_2, f.b_2 {
    /**
     * Values 0, 1 and 6 through 9 have their own branches in a, and 2 through 4 in b. Every other
     * value takes the default branch of whichever method runs; for example, 2 passed to a opens
     * the sync screen.
     */
    public final int action;
    public final SettingsFragment owner;

    public SettingsActionHandler(SettingsFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void a(Preference preference) {
        switch (this.action) {
            case 0: {
                SettingsFragment settingsFragment = this.owner;
                // Taps more than 1500 ms apart restart the count at 1, and closer taps add one.
                // The 21st quick tap shows a toast built from two strings and resets the count to
                // 0, so the next quick tap counts 1 again. For example, taps at 0, 1000 and 3000
                // ms give counts 1, 2 and 1.
                long currentTimeMillis = System.currentTimeMillis();
                settingsFragment.pendingCount = currentTimeMillis - settingsFragment.pendingTimestamp > 1500L ? 1 : settingsFragment.pendingCount + 1;
                settingsFragment.pendingTimestamp = currentTimeMillis;
                if (settingsFragment.pendingCount == 21) {
                    Context context = preference.mContext;
                    StringBuilder sb = new StringBuilder();
                    sb.append(context.getString(R.string.backup_folder_label));
                    sb.append(": ");
                    sb.append(context.getString(R.string.backup_folder_missing));
                    Toast.makeText(context, sb.toString(), Toast.LENGTH_LONG).show();
                    settingsFragment.pendingCount = 0;
                }
                return;
            }

            case 1: {
                SettingsFragment settingsFragment2 = this.owner;
                MainActivity mainActivity = (MainActivity) settingsFragment2.Q();
                mainActivity.showScreen(new TroubleshootingFragment(), true);
                return;
            }

            case 7: {
                SettingsFragment settingsFragment3 = this.owner;
                ((MainActivity) settingsFragment3.Q()).showFragment(new BluetoothFragment());
                return;
            }

            case 8: {
                SettingsFragment settingsFragment4 = this.owner;
                LayoutInflater inflater = LayoutInflater.from(preference.mContext);
                // Inflated with no parent because the popup supplies the container. The -2 sizes
                // are WRAP_CONTENT, and true makes the popup focusable.
                View view = inflater.inflate(R.layout.popup_export_import, null, false);
                PopupWindow popupWindow = new PopupWindow(view, -2, -2, true);
                // A background drawable together with outside touch lets a tap outside the popup
                // dismiss it.
                popupWindow.setBackgroundDrawable(new ColorDrawable());
                popupWindow.setOutsideTouchable(true);
                PopupTitle modalPopupTitle = view.findViewById(R.id.modalPopupTitle);
                modalPopupTitle.setTitle(R.string.export_title);
                CheckBox exportFavoritesToggle = view.findViewById(R.id.exportFavoritesToggle);
                CheckBox exportUserStationsToggle = view.findViewById(R.id.exportUserStationsToggle);
                CheckBox exportTitlesCollectionToggle = view.findViewById(R.id.exportTitlesCollectionToggle);
                CheckBox exportAudioConfigurationToggle = view.findViewById(R.id.exportAudioConfigurationToggle);
                CheckBox exportAlarmClocksToggle = view.findViewById(R.id.exportAlarmClocksToggle);
                CheckBox exportSchedulesToggle = view.findViewById(R.id.exportSchedulesToggle);
                CheckBox exportPreferencesToggle = view.findViewById(R.id.exportPreferencesToggle);
                DeviceProtectedPreferences preferences = Prefs.getDeviceProtectedPrefs(settingsFragment4.S());
                // Every export toggle shows as checked when no value is stored for its key.
                exportFavoritesToggle.setChecked(preferences.prefs.getBoolean("backupExportFavorites", true));
                exportUserStationsToggle.setChecked(preferences.prefs.getBoolean("backupExportUserStations", true));
                exportTitlesCollectionToggle.setChecked(preferences.prefs.getBoolean("backupExportTitlesCollection", true));
                exportAudioConfigurationToggle.setChecked(preferences.prefs.getBoolean("backupExportAudioConfiguration", true));
                exportAlarmClocksToggle.setChecked(preferences.prefs.getBoolean("backupExportAlarmClocks", true));
                exportSchedulesToggle.setChecked(preferences.prefs.getBoolean("backupExportSchedules", true));
                exportPreferencesToggle.setChecked(preferences.prefs.getBoolean("backupExportPreferences", true));
                TextView okButton = view.findViewById(R.id.dialogOK);
                // The OK listener gets all seven toggles and the popup, tagged 0 for export.
                okButton.setOnClickListener(new BackupDialogClickListener(settingsFragment4, exportFavoritesToggle, exportUserStationsToggle, exportTitlesCollectionToggle, exportAudioConfigurationToggle, exportAlarmClocksToggle, exportSchedulesToggle, exportPreferencesToggle, popupWindow, 0));
                settingsFragment4.showPopup(popupWindow);
                ((MainActivity) settingsFragment4.Q()).collapseSearch();
                return;
            }

            case 9: {
                SettingsFragment settingsFragment5 = this.owner;
                LayoutInflater layoutInflater = LayoutInflater.from(preference.mContext);
                View view = layoutInflater.inflate(R.layout.popup_export_import, null, false);
                PopupWindow popupWindow2 = new PopupWindow(view, -2, -2, true);
                popupWindow2.setBackgroundDrawable(new ColorDrawable());
                popupWindow2.setOutsideTouchable(true);
                PopupTitle popupTitle2 = view.findViewById(R.id.modalPopupTitle);
                popupTitle2.setTitle(R.string.import_title);
                // Import reuses the export layout and its export view ids; only the title, the
                // backupImport keys and the listener tag 1 differ from case 8.
                CheckBox importFavoritesToggle = view.findViewById(R.id.exportFavoritesToggle);
                CheckBox importUserStationsToggle = view.findViewById(R.id.exportUserStationsToggle);
                CheckBox importTitlesCollectionToggle = view.findViewById(R.id.exportTitlesCollectionToggle);
                CheckBox importAudioConfigurationToggle = view.findViewById(R.id.exportAudioConfigurationToggle);
                CheckBox importAlarmClocksToggle = view.findViewById(R.id.exportAlarmClocksToggle);
                CheckBox importSchedulesToggle = view.findViewById(R.id.exportSchedulesToggle);
                CheckBox importPreferencesToggle = view.findViewById(R.id.exportPreferencesToggle);
                DeviceProtectedPreferences preferences2 = Prefs.getDeviceProtectedPrefs(settingsFragment5.S());
                importFavoritesToggle.setChecked(preferences2.prefs.getBoolean("backupImportFavorites", true));
                importUserStationsToggle.setChecked(preferences2.prefs.getBoolean("backupImportUserStations", true));
                importTitlesCollectionToggle.setChecked(preferences2.prefs.getBoolean("backupImportTitlesCollection", true));
                importAudioConfigurationToggle.setChecked(preferences2.prefs.getBoolean("backupImportAudioConfiguration", true));
                importAlarmClocksToggle.setChecked(preferences2.prefs.getBoolean("backupImportAlarmClocks", true));
                importSchedulesToggle.setChecked(preferences2.prefs.getBoolean("backupImportSchedules", true));
                importPreferencesToggle.setChecked(preferences2.prefs.getBoolean("backupImportPreferences", true));
                TextView okButton2 = view.findViewById(R.id.dialogOK);
                okButton2.setOnClickListener(new BackupDialogClickListener(settingsFragment5, importFavoritesToggle, importUserStationsToggle, importTitlesCollectionToggle, importAudioConfigurationToggle, importAlarmClocksToggle, importSchedulesToggle, importPreferencesToggle, popupWindow2, 1));
                settingsFragment5.showPopup(popupWindow2);
                ((MainActivity) settingsFragment5.Q()).collapseSearch();
                return;
            }

            // Although default is written before case 6, Java still matches 6 exactly; default
            // runs only for values with no label, such as 2 through 5.
            default: {
                SettingsFragment settingsFragment6 = this.owner;
                ((MainActivity) settingsFragment6.Q()).showFragment(new SyncSettingsFragment());
                return;
            }

            case 6: {
                SettingsFragment settingsFragment7 = this.owner;
                LayoutInflater inflater = LayoutInflater.from(preference.mContext);
                View view = inflater.inflate(R.layout.popup_settings_choice, null, false);
                PopupWindow popupWindow3 = new PopupWindow(view, -2, -2, true);
                popupWindow3.setBackgroundDrawable(new ColorDrawable());
                popupWindow3.setOutsideTouchable(true);
                TextView administerConsent = view.findViewById(R.id.administerConsent);
                CompoundButton subscribeOption = (AppCompatRadioButton) view.findViewById(R.id.subscribeOption);
                CompoundButton purchaseCodeOption = (AppCompatRadioButton) view.findViewById(R.id.purchaseCodeOption);
                AppCompatRadioButton removeAdsOption = (AppCompatRadioButton) view.findViewById(R.id.removeAdsOption);
                TextView okButton3 = view.findViewById(R.id.dialogOK);
                Context context2 = preference.mContext;
                boolean billingAvailable = Billing.isPremium(context2);
                // With premium, the brand view is hidden and the text view is shown; without it,
                // the reverse.
                view.findViewById(R.id.brand).setVisibility(billingAvailable ? View.GONE : View.VISIBLE);
                view.findViewById(R.id.text).setVisibility(billingAvailable ? View.VISIBLE : View.GONE);
                // The consent link is shown only when the b() value reached through C2.b_2 for
                // this context equals 3.
                boolean showConsentOption = ((C2.a0_2) ((C2.T_2) C2.b_2.b(context2).t).zza_3()).b() == 3;
                administerConsent.setVisibility(showConsentOption ? View.VISIBLE : View.GONE);
                administerConsent.setOnClickListener(new ActionClickListener(settingsFragment7, 10));
                // Premium users get an exit label and no preselected purchase choice. Others get a
                // check listener on the remove-ads option and a preselected option: the purchase
                // code when getVersion() returns 1, and the subscription for any other version.
                if (billingAvailable) {
                    okButton3.setText(R.string.exit);
                } else {
                    removeAdsOption.setOnCheckedChangeListener(new RadioCheckListener(okButton3, removeAdsOption, billingAvailable));
                    DeviceProtectedPreferences preferences3 = Prefs.getPreferencesManager(context2);
                    if (preferences3.getVersion() != 1) {
                        subscribeOption.setChecked(true);
                    } else {
                        purchaseCodeOption.setChecked(true);
                    }
                }
                // The OK listener receives the remove-ads and purchase-code options and the popup,
                // so it can read the choice when pressed.
                okButton3.setOnClickListener(new ActionClickListener3(settingsFragment7, removeAdsOption, purchaseCodeOption, popupWindow3, 1));
                settingsFragment7.showPopup(popupWindow3);
                ((MainActivity) settingsFragment7.Q()).collapseSearch();
                return;
            }
        }
    }

    @Override
    public void b(Object result) {
        switch (this.action) {
            case 2: {
                // The result must be a non-null Boolean; unboxing it in the if below throws
                // otherwise.
                Boolean granted = (Boolean) result;
                SettingsFragment fragment = this.owner;
                i.l_2 activity = fragment.Q();
                if (activity != null) {
                    if (granted) {
                        // On a grant, the prdmfES flag is cleared and recordings mode 1 is written
                        // through the editor holder, whose save() stores the change.
                        Prefs.getDeviceProtectedPrefs(activity).prefs.edit().putBoolean("prdmfES", false).apply();
                        PrefsEditor editorHolder = Prefs.getPreferencesManager(activity).newEditor();
                        ((SharedPreferences.Editor) editorHolder.editor).putInt("pref_key_save_recordings", 1);
                        editorHolder.save();
                    } else {
                        // On a denial where E.g.i returns false, prdmfES gives a two-step
                        // response: the first such denial only sets the flag, and a later one
                        // opens the app's system details page. For example, deny twice and the
                        // settings page opens on the second denial.
                        if (!E.g.i(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            SharedPreferences sharedPrefs = Prefs.getDeviceProtectedPrefs(activity).prefs;
                            if (sharedPrefs.getBoolean("prdmfES", false)) {
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.addCategory("android.intent.category.DEFAULT");
                                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                // 268435456 is FLAG_ACTIVITY_NEW_TASK and 8388608 is
                                // FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS.
                                intent.addFlags(268435456);
                                intent.addFlags(8388608);
                                fragment.C0(intent);
                            } else {
                                DeviceProtectedPreferences deviceProtectedPrefs = Prefs.getDeviceProtectedPrefs(activity);
                                SharedPreferences.Editor editor = deviceProtectedPrefs.prefs.edit();
                                editor.putBoolean("prdmfES", true).apply();
                            }
                        }

                        // The reset toast shows on every denial, including when E.g.i returns true
                        // and no flag is touched.
                        Toast.makeText(activity, R.string.settings_reset, Toast.LENGTH_LONG).show();
                    }
                }

                return;
            }

            case 3: {
                Uri uri = (Uri) result;
                SettingsFragment fragment = this.owner;
                final Context context3 = fragment.S();
                // Nothing happens for a null uri or when S() returns null.
                if (uri != null && context3 != null) {
                    String uriString = uri.toString();
                    ContentResolver resolver = context3.getContentResolver();
                    DeviceProtectedPreferences manager = Prefs.getPreferencesManager(context3);
                    String existingUri = manager.getSpecificRecordingsPath();
                    // The grant on the previously stored folder is released only when one exists
                    // and differs from the new uri, so picking the same folder again keeps its
                    // grant. A SecurityException from releasing or taking a grant is ignored, and
                    // the path is saved anyway.
                    if (!StringUtils.isEmpty(existingUri) && !existingUri.equals(uriString)) {
                        try {
                            resolver.releasePersistableUriPermission((Uri.parse(existingUri)), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        } catch (SecurityException e) {
                        }
                    }
                    try {
                        resolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } catch (SecurityException e) {
                    }
                    PrefsEditor editorHolder = manager.newEditor();
                    SharedPreferences.Editor editor = (SharedPreferences.Editor) editorHolder.editor;
                    // Mode 2 and the uri string are written together, so the mode always has its
                    // matching path.
                    editor.putInt("pref_key_save_recordings", 2);
                    editor.putString("pref_specific_recordings_path", uriString);
                    editorHolder.save();
                    Preference specificRecordings = fragment.E0("pref_key_save_recordings");
                    // The name passed to v drops the /tree/primary: prefix; for example,
                    // /tree/primary:Music/Rec becomes Music/Rec, while paths on other volumes keep
                    // their full form.
                    String name = uri.getPath().replace("/tree/primary:", "");
                    specificRecordings.v(name);
                    PopupWindow optionsPopup = fragment.optionsPopup;
                    // Any open options popup is dismissed, and the reference is cleared so it is
                    // not dismissed twice.
                    if (optionsPopup != null) {
                        StringUtils.dismissPopup(optionsPopup);
                        fragment.optionsPopup = null;
                    }
                }
                return;
            }

            case 4: {
                Uri uri2 = (Uri) result;
                SettingsFragment fragment = this.owner;
                if (uri2 != null) {
                    final Context context2 = fragment.S();
                    DeviceProtectedPreferences preferences = Prefs.getDeviceProtectedPrefs(context2);
                    // StatusFlags fields carry the import choices, using the same mapping as the
                    // export branch: loaded favorites, changed user stations, cancelled titles
                    // collection, failed alarm clocks, ready schedules, hidden audio
                    // configuration, pending preferences.
                    StatusFlags backupOptions2 = new StatusFlags();
                    backupOptions2.loaded = preferences.prefs.getBoolean("backupImportFavorites", true);
                    backupOptions2.changed = preferences.prefs.getBoolean("backupImportUserStations", true);
                    backupOptions2.cancelled = preferences.prefs.getBoolean("backupImportTitlesCollection", true);
                    backupOptions2.failed = preferences.prefs.getBoolean("backupImportAlarmClocks", true);
                    backupOptions2.ready = preferences.prefs.getBoolean("backupImportSchedules", true);
                    backupOptions2.hidden = preferences.prefs.getBoolean("backupImportAudioConfiguration", true);
                    backupOptions2.pending = preferences.prefs.getBoolean("backupImportPreferences", true);
                    BackupResult backupResult = BackupIo.restoreBackup(context2, StationRepository.getInstance(context2), CollectionRepository.getInstance(context2), EqualizerSettings.getInstance(context2), uri2, backupOptions2, null, null);
                    // Settings are reopened only when preferences were chosen for import and
                    // restoredCount is above zero.
                    if (backupOptions2.pending && backupResult.restoredCount > 0) {
                        ((MainActivity) fragment.Q()).openSettings();
                    }
                    // The outcome uses getRestoredTotal() rather than restoredCount; a restore
                    // that brings back nothing shows the failure toast.
                    Toast.makeText(fragment.Q(), backupResult.getRestoredTotal() > 0 ? R.string.restore_done : R.string.restore_failed, Toast.LENGTH_LONG).show();
                }
                return;
            }

            default: {
                Uri uri = (Uri) result;
                SettingsFragment fragment = this.owner;
                if (uri != null) {
                    final Context context = fragment.S();
                    DeviceProtectedPreferences preferences = Prefs.getDeviceProtectedPrefs(context);
                    StatusFlags backupOptions = new StatusFlags();
                    backupOptions.loaded = preferences.prefs.getBoolean("backupExportFavorites", true);
                    backupOptions.changed = preferences.prefs.getBoolean("backupExportUserStations", true);
                    backupOptions.cancelled = preferences.prefs.getBoolean("backupExportTitlesCollection", true);
                    backupOptions.failed = preferences.prefs.getBoolean("backupExportAlarmClocks", true);
                    backupOptions.ready = preferences.prefs.getBoolean("backupExportSchedules", true);
                    backupOptions.hidden = preferences.prefs.getBoolean("backupExportAudioConfiguration", true);
                    backupOptions.pending = preferences.prefs.getBoolean("backupExportPreferences", true);
                    // The boolean returned by writeBackup picks the saved or the failed toast.
                    boolean written = BackupIo.writeBackup(context, StationRepository.getInstance(context), CollectionRepository.getInstance(context), EqualizerSettings.getInstance(context), uri, backupOptions);
                    Toast.makeText(fragment.Q(), written ? R.string.backup_saved : R.string.backup_failed, Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }
}
