/*
 * Click handler shared by the sleep-timer screen's two controls, chosen by action. Action 0 opens
 * the settings dialog on its fade-out page. Any other value cancels a running timer or, if none is
 * running, opens the settings on the sleep-timer page.
 */
package app.ui2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.solnera.vradio.MainActivity;

import java.util.ArrayList;

import app.model.SleepTimer;
import receivers.AlarmReceiver;

public final class SleepTimerButtonListener implements View.OnClickListener {

    public final SleepTimerFragment owner;
    public final int action;

    public SleepTimerButtonListener(SleepTimerFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        int timerRunning;
        switch (action)
        {
            // The result of owner.Q() is cast to MainActivity to show the dialog, with mode 1.
            case 0:
                ((MainActivity) this.owner.Q()).showFragment(new SleepTimerSettingsFragment((byte) 1));
                break;
            default:
                SleepTimerFragment fragment = this.owner;
                fragment.getClass();
                Context context = v.getContext();
                ArrayList listeners = SleepTimer.sleepTimerListeners;
                // A timer counts as running if a matching broadcast PendingIntent already exists.
                // FLAG_NO_CREATE (0x20000000) makes getBroadcast return null instead of creating
                // one, and 67108864 is added from API 23. The lookup matches on this action, the
                // AlarmReceiver component and request code 0.
                if (PendingIntent.getBroadcast(context, 0,
                        new Intent("com.solnera.vradio.sleepTimer", null, context, AlarmReceiver.class),
                        (Build.VERSION.SDK_INT >= 23 ? 67108864 : 0) | 0x20000000) == null) {
                    timerRunning = 0;
                } else {
                    timerRunning = 1;
                }
                // A running timer is cancelled on the spot. With no timer, the settings open in
                // mode 0.
                if (timerRunning != 0) {
                    SleepTimer.cancelSleepTimer(context, false);
                } else {
                    ((MainActivity) fragment.Q()).showFragment(new SleepTimerSettingsFragment((byte) 0));
                }
                break;
        }
    }

}
