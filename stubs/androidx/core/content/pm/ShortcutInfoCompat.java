// Stand-in for androidx.core.content.pm.ShortcutInfoCompat (androidx core): a launcher shortcut's
// id, label, intents and icon, turned into the platform's ShortcutInfo.
package androidx.core.content.pm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

import androidx.core.graphics.drawable.IconCompat;

public class ShortcutInfoCompat {
    public Context context;
    public String id;
    public Intent[] intents;
    public CharSequence label;
    public IconCompat icon;
    public boolean alwaysBadged;

    public ShortcutInfo toShortcutInfo() {
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, id).setShortLabel(label).setIntents(intents);
        // Only bitmap, adaptive bitmap and resource icons reach the builder, so a URI icon leaves
        // the shortcut with none; the library converts every icon type.
        if (icon != null) {
            if (icon.mType == 1) {
                builder.setIcon(Icon.createWithBitmap((Bitmap) icon.mObj1));
            } else if (icon.mType == 5) {
                builder.setIcon(Icon.createWithAdaptiveBitmap((Bitmap) icon.mObj1));
            } else if (icon.mType == 2) {
                builder.setIcon(Icon.createWithResource(icon.getResPackage(), icon.mInt1));
            }
        }
        return builder.build();
    }
}
