/*
 * Responds to a preference click by building one of four popup editors, chosen by the mode given
 * at construction: a seconds slider, a reconnection retry choice, a storage or share choice, and a
 * source choice. Each popup is inflated from its own layout, prefilled from the stored app
 * settings, and handed to the host's showPopup. The button with id notification_close is wired to
 * a listener that receives the relevant controls, the preference and the window, so the popup's
 * result is handled by that listener rather than here.
 */
package app.ui2;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.preference.Preference;

import app.prefs.Prefs;
import app.media.effects.StringUtils;
import app.ui.CheckChangeListener;
import app.ui.ProgressSeekListener;
import com.solnera.vradio.R;

public final class PreferenceDialogListener implements u0.l_2 {
    public final SettingsFragment host;
    public final Preference preference;
    /**
     * Selects the popup: 0, 1 and 2 have their own case and any other value builds the source-mode
     * popup.
     */
    public final int mode;

    public PreferenceDialogListener(SettingsFragment host, Preference preference, int mode) {
        this.mode = mode;
        this.host = host;
        this.preference = preference;
    }

    @Override
    public final void a(androidx.preference.Preference preference) {
        // View.GONE; 0 passed to setVisibility below is View.VISIBLE.
        int gone = 8;
        switch (this.mode) {
            case 0: {
                SettingsFragment settings = this.host;
                View view = LayoutInflater.from(preference.mContext).inflate(R.layout.dialog_pref_seek, null, false);
                // -2 is WRAP_CONTENT for both sides, and true makes the window focusable so its
                // controls take input.
                PopupWindow window = new PopupWindow(view, -2, -2, true);
                // Set together with setOutsideTouchable(true) so that touching outside the popup
                // dismisses it.
                window.setBackgroundDrawable(new ColorDrawable());
                window.setOutsideTouchable(true);
                // The seek bar is zero-based while the count starts at 1, so a stored count of 5
                // shows as "5 seconds" with progress 4.
                int number = Prefs.appSettings(settings.S()).getCount();
                TextView text = (TextView)view.findViewById(R.id.pref_dialog_value);
                text.setText(settings.W().getQuantityString(R.plurals.Nseconds, number, new Object[]{Integer.valueOf(number)}));
                SeekBar seekBar = (SeekBar)view.findViewById(R.id.pref_dialog_seek);
                seekBar.setProgress(number - 1);
                seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(settings, 6, text));
                ((TextView)view.findViewById(R.id.notification_close)).setOnClickListener(new ActionClickListener3(settings, seekBar, this.preference, window, 2));
                settings.showPopup(window);
                break;
            }
            case 1: {
                SettingsFragment settings = this.host;
                View view = LayoutInflater.from(preference.mContext).inflate(R.layout.dialog_pref_retry, null, false);
                PopupWindow window = new PopupWindow(view, -2, -2, true);
                window.setBackgroundDrawable(new ColorDrawable());
                window.setOutsideTouchable(true);
                // A missing key reads as 1; the timeout row is shown only when the stored value is
                // exactly 1.
                int reconnectionAttempts = Prefs.appSettings(settings.S()).preferences.getInt("pref_key_reconnection_attempts", 1);
                View timeoutLayout = view.findViewById(R.id.timeout_layout);
                timeoutLayout.setVisibility(reconnectionAttempts == 1 ? 0 : gone);
                NumberPicker numberPicker = (NumberPicker)view.findViewById(R.id.popup_number_second);
                // The picker is limited to 1 through 300 before the stored timeout is applied.
                numberPicker.setMinValue(1);
                numberPicker.setMaxValue(300);
                numberPicker.setValue(Prefs.appSettings(preference.mContext).getReconnectionTimeout());
                AppCompatRadioButton neverRetryButton = (AppCompatRadioButton)view.findViewById(R.id.never_retry_button);
                AppCompatRadioButton retryButton = (AppCompatRadioButton)view.findViewById(R.id.retry_button);
                // 0 checks the never-retry button; every other value checks the retry button.
                if (reconnectionAttempts == 0) {
                    neverRetryButton.setChecked(true);
                } else {
                    retryButton.setChecked(true);
                }

                // Checking or unchecking retry drives the timeout row's visibility through
                // VisibilityToggleListener.
                retryButton.setOnCheckedChangeListener(new VisibilityToggleListener(timeoutLayout, 3));
                ((TextView)view.findViewById(R.id.notification_close)).setOnClickListener(new PopupClickListener(settings, neverRetryButton, numberPicker, this.preference, window, 1));
                settings.showPopup(window);
                break;
            }
            case 2: {
                SettingsFragment settings = this.host;
                View view = LayoutInflater.from(preference.mContext).inflate(R.layout.dialog_pref_account, null, false);
                PopupWindow window = new PopupWindow(view, -2, -2, true);
                window.setBackgroundDrawable(new ColorDrawable());
                window.setOutsideTouchable(true);
                AppCompatRadioButton defaultButton = (AppCompatRadioButton)view.findViewById(R.id.pref_dialog_default_button);
                AppCompatRadioButton customButton = (AppCompatRadioButton)view.findViewById(R.id.choice_custom_value);
                AppCompatRadioButton guestButton = (AppCompatRadioButton)view.findViewById(R.id.guest_button);
                TextView browseButton = (TextView)view.findViewById(R.id.notification_close);
                TextView pathLabel = (TextView)view.findViewById(R.id.pref_dialog_path);
                // The stored storage URI is reduced to its path with the "/tree/primary:" prefix
                // removed, so a path "/tree/primary:Music/Rec" is shown as "Music/Rec"; an empty
                // result hides the label.
                String path = Uri.parse(Prefs.appSettings(settings.S()).getStorageUri()).getPath().replace("/tree/primary:", "");
                pathLabel.setText(path);
                pathLabel.setVisibility(!StringUtils.isEmpty(path) ? 0 : gone);
                // One CheckChangeListener instance is shared by all three radio buttons.
                CheckChangeListener checkChangeListener = new CheckChangeListener(view, guestButton);
                defaultButton.setOnCheckedChangeListener(checkChangeListener);
                customButton.setOnCheckedChangeListener(checkChangeListener);
                guestButton.setOnCheckedChangeListener(checkChangeListener);
                // Share mode 1 checks the custom button, 2 the guest button, and anything else the
                // default button.
                int shareMode = Prefs.appSettings(settings.S()).getShareMode();
                switch (shareMode) {
                    case 1:
                        customButton.setChecked(true);
                        break;
                    case 2:
                        guestButton.setChecked(true);
                        break;
                    default:
                        defaultButton.setChecked(true);
                }

                // Only the custom and guest buttons are passed; mode 0 makes this listener handle
                // the account popup.
                browseButton.setOnClickListener(new StorageOrUpnpClickListener(settings, customButton, guestButton, this.preference, window, 0));
                settings.showPopup(window);
                break;
            }
            default: {
                SettingsFragment settings = this.host;
                View view = LayoutInflater.from(preference.mContext).inflate(R.layout.dialog_pref_path, null, false);
                PopupWindow window = new PopupWindow(view, -2, -2, true);
                window.setBackgroundDrawable(new ColorDrawable());
                window.setOutsideTouchable(true);
                AppCompatRadioButton defaultButton = (AppCompatRadioButton)view.findViewById(R.id.choice_default);
                AppCompatRadioButton customButton = (AppCompatRadioButton)view.findViewById(R.id.choice_custom);
                AppCompatRadioButton disabledButton = (AppCompatRadioButton)view.findViewById(R.id.disabled_button);
                TextView browseButton = (TextView)view.findViewById(R.id.notification_close);
                // Checking the disabled button drives visibility inside the popup view through
                // VisibilityToggleListener.
                disabledButton.setOnCheckedChangeListener(new VisibilityToggleListener(view, 2));
                // Source mode 0 checks default, 1 checks custom, and any other value checks
                // disabled.
                int sourceMode = Prefs.appSettings(preference.mContext).getSourceMode();
                switch (sourceMode) {
                    case 0:
                        defaultButton.setChecked(true);
                        break;
                    case 1:
                        customButton.setChecked(true);
                        break;
                    default:
                        disabledButton.setChecked(true);
                }

                // The same listener class with mode 1 receives the default and custom buttons
                // instead.
                browseButton.setOnClickListener(new StorageOrUpnpClickListener(settings, defaultButton, customButton, this.preference, window, 1));
                settings.showPopup(window);
            }
        }

    }
}
