/*
 * Runs the playback sleep timer as two alarms on the elapsed-realtime clock: a broadcast to
 * AlarmReceiver at the stop time, and PlaybackService command 11 at the start of the fade-out.
 * startSleepTimer schedules both and stores the stop time under "sleepTimerFireTime", while
 * cancelSleepTimer removes both and stores -1. getRemainingMillis and formatRemaining read that
 * stored time, and sleepTimerListeners are told after each start or cancel.
 */
package app.model;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import androidx.lifecycle.M_2;

import app.listeners.ProgressListener;
import app.media.effects.StringUtils;
import app.prefs.Prefs;
import app.playback.AdTimer;
import com.solnera.vradio.PlaybackService;

import java.util.ArrayList;
import java.util.Locale;

import receivers.AlarmReceiver;

public final class SleepTimer extends M_2 {
	/**
	 * Each alarm is found by its own request code, 0 for the broadcast and 643 for the service,
	 * matching what startSleepTimer creates; with stopPlaying false and a broadcast alarm present,
	 * PlaybackService gets command 12.
	 */
	public static void cancelSleepTimer(Context ctx, boolean stopPlaying) {
		Intent i = new Intent("com.solnera.vradio.sleepTimer", null, ctx, AlarmReceiver.class);
		PendingIntent pi = PendingIntent.getBroadcast(ctx, 0, i, PendingIntent.FLAG_NO_CREATE |//do nothing if it doesn't exist
				(Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
		if (pi != null) {
			AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
			am.cancel(pi);
			pi.cancel();
			
			if (!stopPlaying) {
				Intent svc = new Intent(ctx, PlaybackService.class);
				svc.putExtra("command", 12);
				ctx.startService(svc);
			}
		}
		
		//cancel the PlaybackService alarm
		pi = PendingIntent.getService(ctx,
			643, //request code
			new Intent(null, null, ctx, PlaybackService.class), //intent
			PendingIntent.FLAG_NO_CREATE |//do nothing if it doesn't exist
			(Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
		if (pi != null) {
			AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
			am.cancel(pi);
			pi.cancel();
		}
		
		Prefs.get(ctx).prefs.edit().putLong("sleepTimerFireTime", -1L).apply();
		for (ProgressListener listener : (ArrayList<ProgressListener>) sleepTimerListeners) {
			listener.onStateChanged();
		}
	}

	public static void startSleepTimer(Context ctx, int hours, int min) {
		final AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		
		if (Build.VERSION.SDK_INT >= 31 && !am.canScheduleExactAlarms()) {
			//exact alarms are not allowed
			cancelSleepTimer(ctx, false);
			StringUtils.openExactAlarmSettings(ctx);
		} else {
			// 1 h 30 min gives 5,400,000 ms; the 60L factors keep the product in long arithmetic.
			final long durationMillis = hours * 60L * 60L * 1000L + min * 60L * 1000L;
			final long st = SystemClock.elapsedRealtime() + durationMillis;
			long fadeTimeMillis = Prefs.get(ctx).prefs.getBoolean("sleepTimerFadeOut", false)
				? Prefs.get(ctx).prefs.getInt("sleepTimerFadeOutSeconds", 60) * 1000L
				: 0L;//no fade out
			// Fade time is capped at the whole duration: a 60 s fade on a 1 min timer makes them
			// equal, so fading starts at once, and with fade off and zero duration both are 0,
			// which takes the same branch.
			if (fadeTimeMillis >= durationMillis) fadeTimeMillis = durationMillis;
			final long fadeOutTime = st - fadeTimeMillis;
			
			final PendingIntent pi = PendingIntent.getBroadcast(
				ctx,
				0, //request code
				new Intent("com.solnera.vradio.sleepTimer", null, ctx, AlarmReceiver.class),
				PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0)
			);
			//fade out alarm
			final Intent fadeIntent = new Intent(null, null, ctx, PlaybackService.class);
			fadeIntent.putExtra("command", 11);
			fadeIntent.putExtra("st", st);
			if (fadeTimeMillis == durationMillis) {//start fade out immediately
				ctx.startService(fadeIntent);
			} else {
				final PendingIntent piService = PendingIntent.getService(
					ctx,
					643, //request code
					fadeIntent, //intent
					PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0)
				);
				if (Build.VERSION.SDK_INT >= 23) {
					com.google.android.gms.internal.ads.d_2.l(am, fadeOutTime, piService);
				} else {
					am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, fadeOutTime, piService);
				}
			}
			//stop alarm
			if (Build.VERSION.SDK_INT >= 23) {
				com.google.android.gms.internal.ads.d_2.l(am, st, pi);
			} else {
				am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, st, pi);
			}
			
			// The stored stop time is on the elapsedRealtime clock, the same base that
			// getRemainingMillis subtracts.
			Prefs.get(ctx).prefs.edit().putLong("sleepTimerFireTime", st).apply();
			for (ProgressListener listener : (ArrayList<ProgressListener>) sleepTimerListeners) {
				listener.onStateChanged();
			}
			StringUtils.onAlarmScheduled(ctx);
			AdTimer.tickActivities(2, false);
		}
	}

	/**
	 * With no timer, the stored -1 makes the difference negative, so the method returns 0.
	 */
	public static long getRemainingMillis(Context ctx) {
		final long remaining =
			Prefs.get(ctx).prefs.getLong("sleepTimerFireTime", -1) - SystemClock.elapsedRealtime();
		//don't allow showing negative time
		return remaining <= 0 ? 0 : remaining;
	}

	/**
	 * Listeners whose onStateChanged runs after each start and cancel.
	 */
	public final static ArrayList sleepTimerListeners = new ArrayList(3);

	public static String formatRemaining(Context ctx) {
		// 3,725,000 ms gives 01:02:05; under an hour the hours field is dropped, so 125 s reads
		// 02:05.
		int totalSecs = (int) (getRemainingMillis(ctx) / 1000);
		int hours = totalSecs / 3600;
		int minutes = totalSecs % 3600 / 60;
		int seconds = totalSecs % 60;
		return hours > 0 ? 
			String.format(
				Locale.getDefault(),
				"%02d:%02d:%02d",
				hours,
				minutes,
				seconds
			) : String.format(
				Locale.getDefault(),
				"%02d:%02d",
				minutes,
				seconds
			);
	}

}
