/*
 * Thin static wrappers over Android's notification-channel, receiver-registration and shortcut
 * APIs, so callers can build channels with fixed ids and importance levels, adjust them, and
 * register receivers without repeating platform constants. The channel objects made here are only
 * built; a caller still has to pass them to NotificationManager.createNotificationChannel before
 * they take effect.
 */
package app.ipc;

import app.receiver.ActionReceiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

public abstract class NotificationHelper {


    public static NotificationChannel createHighImportanceChannel(CharSequence charSequence) {
        // Importance 4 is NotificationManager.IMPORTANCE_HIGH, so notifications on channel "ac"
        // can make sound and pop up on screen.
        return new NotificationChannel("ac", charSequence, 4);
    }

    public static void deleteOldChannel(NotificationManager notificationManager) {
        // Removes channel "a", so it no longer appears in the app's notification settings.
        notificationManager.deleteNotificationChannel("a");
    }

    public static void hideBadge(NotificationChannel notificationChannel) {
        notificationChannel.setShowBadge(false);
    }

    /**
     * The importance is passed through unchanged, so callers pick it from the NotificationManager
     * IMPORTANCE_ constants.
     */
    public static NotificationChannel createOfflineChannel(int n) {
        return new NotificationChannel("offline_notification_channel", "AdMob Offline Notifications", n);
    }

    public static NotificationChannel getOfflineChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("offline_notification_channel");
    }

    public static NotificationChannel createLowImportanceChannel(CharSequence charSequence) {
        // Importance 2 is IMPORTANCE_LOW, so posts on channel "c" show without sound.
        return new NotificationChannel("c", charSequence, 2);
    }

    public static void disableSound(NotificationChannel notificationChannel) {
        // A null sound and null attributes make the channel silent; like other channel settings,
        // this only takes effect if applied before the channel is created.
        notificationChannel.setSound(null, null);
    }

    public static void setLockscreenPublic(NotificationChannel notificationChannel) {
        // Value 1 is Notification.VISIBILITY_PUBLIC, so full notification content shows on the
        // lock screen.
        notificationChannel.setLockscreenVisibility(1);
    }

    public static NotificationChannel createLowImportanceFpChannel(CharSequence charSequence) {
        // Same low importance as channel "c", but under the separate id "fp".
        return new NotificationChannel("fp", charSequence, 2);
    }

    public static void registerNotExportedReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // Flag 4 is Context.RECEIVER_NOT_EXPORTED, so only broadcasts from this app reach the
        // receiver; the three methods below register the same way.
        context.registerReceiver(receiver, filter, 4);
    }

    public static void registerNotExportedEventReceiver(Context context, ActionReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, 4);
    }

    public static void registerLocalEventReceiver(Context context, ActionReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, 4);
    }

    public static void registerPushReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, 4);
    }

    public static boolean requestPinShortcut(ShortcutManager shortcutManager, ShortcutInfo shortcutInfo) {
        // Returns false when the launcher does not support pinning; with a null callback, no
        // IntentSender fires after the user confirms.
        return shortcutManager.requestPinShortcut(shortcutInfo, null);
    }

    public static void checkChannelSupport() {
    }
}
