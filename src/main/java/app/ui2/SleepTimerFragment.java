/*
 * Shows the sleep-timer status screen and keeps it current. It joins
 * SleepTimer.sleepTimerListeners when its view is created and leaves in k0. Each onStateChanged
 * callback or configuration change redraws the screen through updateView. updateView checks for an
 * existing alarm PendingIntent to decide whether a timer is running. If one is, it shows the
 * wake-up time and a cancel button; if not, the start and fade-out controls. It also restarts a
 * single SleepTimerCountDown for the remaining time.
 */
package app.ui2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import receivers.AlarmReceiver;

import ui.CircleProgressBar;

import com.solnera.vradio.R;

import app.listeners.ProgressListener;
import app.model.SleepTimer;
import app.playback2.Screen;
import app.prefs.Prefs;

public final class SleepTimerFragment extends InsetFragment implements ProgressListener {

    /**
     * Read once in i0 from the system time format. It chooses 24-hour or 12-hour wake-up text.
     */
    public boolean is24Hour;
    /**
     * At most one countdown exists. updateView and k0 cancel the old one before dropping it.
     */
    public CountDownTimer countDownTimer = null;

    @Override // app.playback2.ScreenEntry
    public final String getTitle(Context context) {
        return context.getString(R.string.pageTitle_sleeptimer);
    }

    @Override // app.playback2.ScreenEntry
    public final Screen getScreen() {
        return Screen.SleepTimer;
    }

    @Override // app.ui2.InsetFragment
    public final int getPaddingViewId() {
        return R.id.sleep_timer_scroll_view;
    }

    @Override
    public final void i0(Bundle savedInstanceState) {
        super.i0(savedInstanceState);
        this.is24Hour = DateFormat.is24HourFormat(S());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_sleep_timer, container, false);
        // The outer layout's own children are removed and replaced by the progress layout. Because
        // a parent is given, inflate attaches to it and returns that parent, so root is the same
        // group as viewGroup.
        viewGroup.removeAllViews();
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dialog_sleep_timer_progress, viewGroup);
        applyInsets(viewGroup);
        updateView(root);
        // Paired with the remove in k0. Without that remove, the static list would keep this
        // fragment after its view is gone.
        SleepTimer.sleepTimerListeners.add(this);
        return root;
    }

    @Override // app.listeners.ProgressListener
    public final void onStateChanged() {
        // Callbacks can arrive while T is null; nothing is drawn then.
        View view = T;
        if (view == null) {
            return;
        }
        updateView(view);
    }

    @Override
    public final void k0() {
        this.mCalled = true;
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            this.countDownTimer = null;
        }
        // The listener is removed after the countdown is cancelled, so neither source redraws this
        // fragment afterwards.
        SleepTimer.sleepTimerListeners.remove(this);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        this.mCalled = true;
        View view = T;
        // The layout is inflated again into the existing view so that resources for the new
        // configuration are used. The view is then padded and redrawn.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            LayoutInflater layoutInflater = LayoutInflater.from(view.getContext());
            viewGroup.removeAllViews();
            ViewGroup inflated = (ViewGroup) layoutInflater.inflate(R.layout.dialog_sleep_timer_progress, viewGroup);
            applyInsets(viewGroup);
            updateView(viewGroup);
        }
    }

    public final void updateView(View view) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        View buttons = view.findViewById(R.id.buttons);
        TextView button = (TextView) view.findViewById(R.id.svgstop);
        TextView title = (TextView) view.findViewById(R.id.sleep_label);
        TextView label = (TextView) view.findViewById(R.id.wake_label);
        TextView wake = (TextView) view.findViewById(R.id.wake_time);
        ArrayList listeners = SleepTimer.sleepTimerListeners;
        // Same running check as SleepTimerButtonListener: FLAG_NO_CREATE (0x20000000) makes
        // getBroadcast return null when no matching alarm intent exists.
        boolean timerRunning = PendingIntent.getBroadcast(context, 0,
                new Intent("com.solnera.vradio.sleepTimer", null, context, AlarmReceiver.class),
                (Build.VERSION.SDK_INT >= 23 ? 67108864 : 0) | 0x20000000) != null;
        // Visibility 8 hides and 0 shows, so the fade-out entry row appears only while no timer is
        // running.
        buttons.setVisibility(timerRunning ? 8 : 0);
        buttons.setOnClickListener(new SleepTimerButtonListener(this, 0));
        title.setText(timerRunning ? R.string.sleep_timer_title : R.string.fade_out_title);
        if (timerRunning) {
            boolean is24Hour = this.is24Hour;
            Calendar cal = Calendar.getInstance();
            // sleepTimerFireTime is compared with elapsedRealtime, so the difference is the time
            // left, which is added to the current wall clock. Example: a fire time of 1,000,000 ms
            // with 400,000 ms elapsed adds 600,000 ms, ten minutes from now. With no stored time
            // (-1) the current time is shown.
            long wakeTime = Prefs.appPrefs(context).preferences.getLong("sleepTimerFireTime", -1L);
            if (wakeTime > 0) {
                cal.add(14, (int) (wakeTime - SystemClock.elapsedRealtime()));
            }
            Date date = cal.getTime();
            SimpleDateFormat fmt = new SimpleDateFormat(is24Hour ? "HH:mm" : "hh:mm a", Locale.getDefault());
            wake.setText(getString(R.string.wakeup, fmt.format(date)));
        }
        wake.setVisibility(timerRunning ? 0 : 8);
        label.setVisibility(wake.getVisibility());
        button.setText(timerRunning ? R.string.sleep_timer_cancel : R.string.sleep_timer_start);
        ((CircleProgressBar) view.findViewById(R.id.progress)).setProgressWithAnimation(0.0f);
        // Progress is reset to 0 on every redraw. The old countdown is cancelled before any new
        // one starts, so redraws never leave two running.
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            this.countDownTimer = null;
        }
        if (timerRunning) {
            this.countDownTimer = new SleepTimerCountDown(this, SleepTimer.getRemainingMillis(context), 1).start();
        }
        // Action 1: cancel when a timer is running, otherwise open the sleep-timer settings.
        button.setOnClickListener(new SleepTimerButtonListener(this, 1));
    }

}
