/*
 * Counts down a sleep timer, ticking once per second, and refreshes one of two screens by mode.
 * Mode 0 writes the remaining time onto a now-playing tile. Any other mode writes it to a text
 * field and to a circular progress bar whose maximum is the full timer length in seconds.
 * Finishing does nothing in either mode, and a tick skips the update while the fragment's T field
 * is null.
 */
package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Calendar;
import java.util.Locale;

import app.model.SleepTimer;
import app.prefs.Prefs;
import app.tasks.TextJoiner;
import ui.CircleProgressBar;
import ui.TileView;
import com.solnera.vradio.R;

public final class SleepTimerCountDown extends CountDownTimer {
    public final int mode;
    public final Fragment fragment;

    /**
     * j is the total duration in milliseconds; the one-second interval sets the tick rate.
     */
    public SleepTimerCountDown(Fragment f, long j, int i) {
        super(j, 1000L);
        this.mode = i;
        this.fragment = f;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long j) {
        switch (this.mode) {
            case 0: {
                View view = ((NowPlayingFragment) this.fragment).T;
                if (view != null) {
                    Locale.getDefault();
                    // The tile text puts the title and the remaining time on two lines, joined by
                    // the platform line separator.
                    String str = TextJoiner.concat3(view.getContext().getString(R.string.title_sleep_timer),
                            System.getProperty("line.separator"), SleepTimer.formatRemaining(view.getContext()));
                    ((TileView) view.findViewById(R.id.btnSleepTimer)).setText(str);
                }
                return;
            }
            default: {
                View view2 = ((SleepTimerFragment) this.fragment).T;
                if (view2 != null) {
                    ((TextView) view2.findViewById(R.id.sleep_timer_remaining)).setText(SleepTimer.formatRemaining(view2.getContext()));
                    CircleProgressBar circleProgressBar = (CircleProgressBar) view2.findViewById(R.id.progress);
                    Context context = view2.getContext();
                    SharedPreferences preferences = Prefs.forContext(context).preferences;
                    int minutes;
                    int hours;
                    // Style 1 counts down to a clock time and the total derives from the time it
                    // was started at; otherwise the stored hours and minutes are the total.
                    if (preferences.getInt("sleepTimerPreferredStyle", 0) == 1) {
                        int i5 = Prefs.forContext(context).preferences.getInt("sleepTimerMinute", 30);
                        int i6 = Prefs.forContext(context).preferences.getInt("sleepTimerHour", 22);
                        Calendar instance = Calendar.getInstance();
                        // Falls back to the current time when no start time was saved; the
                        // defaults are 22 for the hour and 30 for the minute.
                        instance.setTimeInMillis(Prefs.forContext(context).preferences.getLong("sleepTimerStartTime", instance.getTimeInMillis()));
                        // Fields 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE.
                        int i7 = instance.get(11);
                        int i8 = instance.get(12);
                        // time from the start until the configured clock time
                        minutes = (i5 + 60 - i8) % 60;
                        hours = (i6 + 24 - i7 - (i8 > i5 ? 1 : 0)) % 24;
                    } else {
                        minutes = Prefs.forContext(context).preferences.getInt("sleepTimerMinutes", 30);
                        hours = Prefs.forContext(context).preferences.getInt("sleepTimerHours", 0);
                    }
                    // The maximum is the total in seconds, so 1 hour 45 minutes gives 6300.
                    circleProgressBar.setMax((hours * 60 + minutes) * 60);
                    // Progress is the remaining whole seconds, so the bar empties as time runs
                    // down.
                    circleProgressBar.setProgressWithAnimation((int) (j / 1000L));
                }
                return;
            }
        }
    }
}
