/*
 * Static forwarding helpers for permission checks, StaticLayout building, sizing and centring one
 * layer of a LayerDrawable, the notification service lookup and the network security policy. Each
 * helper acts only on the object passed in.
 */
package app.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.security.NetworkSecurityPolicy;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;

import com.solnera.vradio.MainActivity;

public abstract class SystemApiHelper {

    public static int checkFullScreenPermission(Context context) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED; the permission check
        // below returns the same two values.
        return context.checkSelfPermission(android.Manifest.permission.USE_FULL_SCREEN_INTENT);
    }
    public static int checkNotificationPermission(MainActivity context) {
        return context.checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS);
    }

    public static StaticLayout.Builder obtainStaticLayoutBuilder(CharSequence src, int end, TextPaint paint, int width) {
        // Lays out src from index 0 up to end, exclusive, wrapping lines at width pixels.
        return StaticLayout.Builder.obtain(src, 0, end, paint, width);
    }

    public static void setIncludePad(StaticLayout.Builder obj, boolean v) {
        obj.setIncludePad(v);
    }

    public static void setLayoutAlignment(StaticLayout.Builder obj, Layout.Alignment alignment) {
        obj.setAlignment(alignment);
    }

    public static void setLayerSize(LayerDrawable lay, int width, int height) {
        // Index 1 is the second layer, because layers are zero-based, so the drawable must have at
        // least two layers.
        lay.setLayerSize(1, width, height);
    }

    public static void setLayerGravityCenter(LayerDrawable lay_) {
        // Centres that same second layer within the drawable's bounds.
        lay_.setLayerGravity(1, Gravity.CENTER);
    }

    public static Object getNotificationManager(Context context) {
        // Typed service lookup, but returned as Object, so callers must cast to
        // NotificationManager.
        return context.getSystemService(NotificationManager.class);
    }

    public static void checkCleartextTraffic(NetworkSecurityPolicy networkSecurityPolicy) {
        networkSecurityPolicy.isCleartextTrafficPermitted();
    }
}
