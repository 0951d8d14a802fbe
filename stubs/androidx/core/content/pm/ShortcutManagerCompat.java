// Stand-in for androidx.core.content.pm.ShortcutManagerCompat (androidx core): whether the
// launcher can pin a shortcut (supportsInstallShortcut is that check before API 26).
package androidx.core.content.pm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;

public final class ShortcutManagerCompat {
    private ShortcutManagerCompat() {
    }

    public static boolean isRequestPinShortcutSupported(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            return context.getSystemService(ShortcutManager.class).isRequestPinShortcutSupported();
        }
        return supportsInstallShortcut(context);
    }

    /**
     * Whether a receiver takes the launcher's install-shortcut broadcast that this app may send.
     */
    public static boolean supportsInstallShortcut(Context context) {
        // Below API 26 the library first returns false unless this app holds the install-shortcut
        // permission; this stub checks only the receivers.
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(
                new Intent("com.android.launcher.action.INSTALL_SHORTCUT"), 0)) {
            String permission = info.activityInfo.permission;
            if (permission == null || permission.isEmpty()
                    || "com.android.launcher.permission.INSTALL_SHORTCUT".equals(permission)) {
                return true;
            }
        }
        return false;
    }
}
