/*
 * Handles the positive button of three dialogs, chosen by kind: 0 restores the equalizer presets
 * with resetPresets(true), 1 opens this app's details page in system settings, and any other kind
 * opens the battery optimization settings.
 */
package app.ui2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.playback.EqualizerSettings;

public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Context context;

    public PermissionDialogListener(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                EqualizerSettings.getInstance(context).resetPresets(true);
                return;
            case 1: {
                // The package: scheme with the app's own package name makes the settings screen
                // show this app.
                Uri uri = Uri.parse("package:" + context.getPackageName());
                context.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri));
                return;
            }
            default: {
                Intent intent = new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
                context.startActivity(intent);
                return;
            }
        }
    }
}
