/*
 * Asks every registered widget provider class to redraw by broadcasting an update intent that
 * carries all of that provider's current widget ids.
 */
package app.playback;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public abstract class WidgetUpdater {

    public static final ArrayList<Class<?>> widgetClasses = new ArrayList<>(2);

    public static void updateWidgets(Context ctx) {
        try {
            for (Class<?> wProv : widgetClasses) {
                Intent update = new Intent(ctx, wProv);
                update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                // When none of a provider's widgets is placed, the id array is empty and the
                // broadcast is still sent.
                update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(ctx).getAppWidgetIds(new ComponentName(ctx, wProv)));
                update.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.sendBroadcast(update);
            }
        } catch (IllegalStateException ignored) {

        }
    }
}
