/*
 * Single click listener whose variant chooses one screen action: sending the unmute intent to the
 * receiver, toggling a switch, opening system or vendor settings screens, showing a popup or
 * permission dialogs, opening web pages, or starting a feedback email. Every branch takes its
 * Context from the clicked view, so the listener keeps no state besides the variant. Several
 * variants share an action; for example, 2, 7 and 12 all open the auto-start settings.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.solnera.vradio.MainActivity;

import java.util.ArrayList;

import intents.ServiceIntent;

import app.media.effects.StringUtils;

import app.popup.ConfigLoader;

import receivers.GenericReceiver;

import ui.Switch;
import com.solnera.vradio.R;

public final class DefaultClickListener implements View.OnClickListener {
    /**
     * Values above 20 reach the default branch, which opens the notification settings as variant 3
     * does.
     */
    public final int variant;

    public DefaultClickListener(int i) {
        this.variant = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.variant) {
            case 0: {
                int i = MainActivity.REQUEST_CODE;
                // The unmute intent goes straight to GenericReceiver.handleIntent in this process
                // rather than through a broadcast, and variant 5 does exactly the same.
                Context context = view.getContext();
                ArrayList arrayList = GenericReceiver.playActions;
                GenericReceiver.handleIntent(context, new ServiceIntent("com.solnera.vradio.UNMUTE", context, GenericReceiver.class));
                return;
            }
            // The switch is looked up inside the clicked view, so the listener must sit on a view
            // that contains enabled_switch, and a click anywhere on it flips the switch.
            case 1:
                ((Switch) view.findViewById(R.id.enabled_switch)).toggle();
                return;
            case 2:
                StringUtils.openAutoStartSettings(view.getContext());
                return;
            case 3:
                StringUtils.openNotificationSettings(view.getContext());
                return;
            case 4:
                Context context = view.getContext();
                // Variant 11 makes the same three-way choice. With storage access it opens the
                // notification settings. Without it, API level 34 and above opens the full-screen
                // intent settings, and below 34 the click does nothing.
                if (StringUtils.hasStorageAccess(context)) {
                    StringUtils.openNotificationSettings(context);
                    return;
                } else if (Build.VERSION.SDK_INT >= 34) {
                    StringUtils.openFullScreenIntentSettings(context);
                    return;
                } else {
                    return;
                }
            case 5:
                Context context2 = view.getContext();
                ArrayList arrayList = GenericReceiver.playActions;
                GenericReceiver.handleIntent(context2, new ServiceIntent("com.solnera.vradio.UNMUTE", context2, GenericReceiver.class));
                return;
            case 6:
                StringUtils.showPopup(view, new ConfigLoader(view.getContext()));
                return;
            case 7:
                StringUtils.openAutoStartSettings(view.getContext());
                return;
            case 8:
                // Opens the terms page with a plain view intent; variant 9 does the same for the
                // privacy page.
                view.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://app.example/terms")));
                return;
            case 9:
                view.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://app.example/privacypolicy")));
                return;
            case 10:
                StringUtils.showPermissionDialog(view.getContext(), false);
                return;
            case 11:
                Context context3 = view.getContext();
                if (StringUtils.hasStorageAccess(context3)) {
                    StringUtils.openNotificationSettings(context3);
                    return;
                } else if (Build.VERSION.SDK_INT >= 34) {
                    StringUtils.openFullScreenIntentSettings(context3);
                    return;
                } else {
                    return;
                }
            case 12:
                StringUtils.openAutoStartSettings(view.getContext());
                return;
            case 13:
                // The chooser has no title. If no app can handle it, the ActivityNotFoundException
                // is caught and a toast reports that no app can open it.
                Intent createChooser = Intent.createChooser(new Intent("android.intent.action.VIEW", Uri.parse("https://app.example/faq-android")), null);
                try {
                    view.getContext().startActivity(createChooser);
                    return;
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(view.getContext(), R.string.no_app_to_open, 1).show();
                    return;
                }
            case 14:
                StringUtils.sendFeedbackEmail(view.getContext(), true);
                return;
            case 15:
                StringUtils.showPermissionRationale(view.getContext(), false);
                return;
            case 16:
                Context context4 = view.getContext();
                // The hint toast appears before the settings screen starts. The package URI is
                // built from this app's own package name, so the screen targets this app.
                Toast.makeText(context4, R.string.background_data_hint, 1).show();
                Intent intent = new Intent("android.settings.IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS", Uri.parse("package:" + context4.getPackageName()));
                intent.setFlags(268435456);
                context4.startActivity(intent);
                return;
            case 17:
                StringUtils.openOemBackgroundSettings(view.getContext());
                return;
            case 18:
                // Same as variant 15; likewise, 17 and 19 both open the OEM background settings.
                StringUtils.showPermissionRationale(view.getContext(), false);
                return;
            case 19:
                StringUtils.openOemBackgroundSettings(view.getContext());
                return;
            case 20:
                StringUtils.openExactAlarmSettings(view.getContext());
                return;
            default:
                StringUtils.openNotificationSettings(view.getContext());
                return;
        }
    }
}
