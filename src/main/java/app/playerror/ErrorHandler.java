/*
 * Handler bound to the constructing thread's looper, or to the main looper when that thread has
 * none. On message 1 it asks the availability helper for a status, and for statuses 1, 2, 3 and 9
 * it posts a status notification with an optional pending intent.
 */
package app.playerror;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import app.ipc.MainHandler;
import app.parcels.PendingIntentFlags;

public final class ErrorHandler extends MainHandler {
    public final ColorPickerHost availability;
    public final Context context;

    public ErrorHandler(ColorPickerHost availability, Context context) {
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), 0);
        this.availability = availability;
        // Keeping the application context avoids holding a shorter-lived context that may have
        // been passed in.
        this.context = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message message) {
        int what = message.what;
        if (what == 1) {
            int versionCode = ButtonClickListener.versionCode;
            what = this.availability.getStatus(this.context, versionCode);
            // read but not used further
            int servicesVersion = PlayServicesInfo.versionCode;
            if (what == 1 || what == 2 || what == 3 || what == 9) {
                Context context = this.context;

                Intent intent = this.availability.getResolutionIntent(context, "n", what);
                PendingIntent intent1;
                // A null resolution intent still produces a notification, just without a pending
                // intent attached.
                if (intent == null) {
                    intent1 = null;
                } else {
                    intent1 = PendingIntent.getActivity(context, 0, intent, 134217728 | PendingIntentFlags.baseFlags);
                }

                this.availability.showStatusNotification(context, what, intent1);
            }
        }
    }
}
