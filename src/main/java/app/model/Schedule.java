/*
 * Keeps the app's scheduled alarms in a static id-to-Schedule map, loaded lazily from
 * SharedPreferences. Each field is stored under its own key suffixed with the schedule id, and the
 * id list is stored in "scheduleList". The setters change a field and write it at once, while
 * create and save maintain the id list, and every static lookup calls load first if the map is
 * still null. schedule() turns the start time and weekday set into the next exact alarm-clock
 * broadcast to AlarmReceiver, using the schedule id as request code, and cancel() removes it.
 * Enable changes reach registered ItemListener objects through notifyChanged.
 */
package app.model;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.Toast;

import app.playback.listener.ItemListener;
import app.media.effects.StringUtils;
import app.prefs.Prefs;
import app.station.db.DeviceProtectedPreferences;
import com.solnera.vradio.R;
import receivers.AlarmReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class Schedule {
	public int id;
	public String title;
	public boolean enabled, repeating, continuePlayback;
	/**
	 * Seven flags indexed Monday first (0) to Sunday (6), the order schedule() and describeDays
	 * read them in.
	 */
	public boolean[] days;
	public int hour, minute,
		mode, stationId, volumeMode, volumeStep, stopMode, stopHour, stopMinute,
		stopDurationHours, stopDurationMinutes, stopVolumeMode, stopVolumeStep,
		recordingsFileNameMode, recordingsGrouping;
	/**
	 * Space-separated part codes, read through parseFileNameParts; the default is "1 2 0".
	 */
	public String recordingsFileNameParts;
	
	/**
	 * Monday to Friday on, weekend off; loadFields uses it as the per-day default, and create
	 * passes this very array when no days are given.
	 */
	public final static boolean[] defaultDays = {true, true, true, true, true, false, false};
	/**
	 * Null until load() runs; keys are Integer ids, values Schedule objects.
	 */
	public static HashMap schedules = null;
	/**
	 * ItemListener objects that notifyChanged calls, in the order they were added.
	 */
	public final static ArrayList listeners = new ArrayList(3);
	
	/**
	 * Picks a drawable by mode; in case 4 the speaker icon appears only when volumeMode is 1,
	 * otherwise the network icon; modes outside 0..4 throw.
	 */
	public final int getIconRes() {
		switch (mode) {
			case 0:
				return R.drawable.ic_radio;
			case 1:
				return R.drawable.ic_play;
			case 2:
				return R.drawable.ic_record;
			case 3:
				return R.drawable.ic_menu_script;
			case 4:
				return (mode == 1 || mode == 4) && volumeMode == 1 ?
						R.drawable.ic_menu_speaker : R.drawable.ic_menu_network;
			default:
				throw new IllegalArgumentException();
		}
	}
	
	/**
	 * Maps modes 0..4 to name strings and throws IllegalArgumentException for any other value, as
	 * getIconRes does.
	 */
	public static int getModeNameRes(int mode) {
		switch (mode) {
			case 0:
				return R.string.modeTuner;
			case 1:
				return R.string.modeAudio;
			case 2:
				return R.string.modeRecord;
			case 3:
				return R.string.modeScript;
			case 4:
				return R.string.modeStream;
			default:
				throw new IllegalArgumentException();
		}
	}
	
	/**
	 * Reads every field under keys built by key(), so id must be set first, as load() does;
	 * missing keys fall back to defaults, and the title falls back to the noStation string.
	 */
	public final void loadFields(Context ctx) {
		final DeviceProtectedPreferences prefs = Prefs.get(ctx);
		
		title = prefs.prefs.getString(key("scheduleTitle"), ctx.getString(R.string.noStation));
		enabled = prefs.prefs.getBoolean(key("scheduleIsEnabled"), false);
		hour = prefs.prefs.getInt(key("scheduleHour"), 19);
		minute = prefs.prefs.getInt(key("scheduleMinute"), 0);
		repeating = prefs.prefs.getBoolean(key("scheduleIsRepeating"), true);
		days = new boolean[7];
		// Day keys append the index after the id, so for id 3 Monday is "scheduleDay30" and Sunday
		// "scheduleDay36".
		for (int i = 0; i < days.length; i++) days[i] = prefs.prefs.getBoolean(key("scheduleDay")+i, defaultDays[i]);
		mode = prefs.prefs.getInt(key("scheduleMode"), 1);
		stationId = prefs.prefs.getInt(key("scheduleStationId"), 0);
		volumeMode = prefs.prefs.getInt(key("scheduleVolumeMode"), 2);
		volumeStep = prefs.prefs.getInt(key("scheduleVolumeStep"), 10);
		stopMode = prefs.prefs.getInt(key("scheduleStopMode"), 0);
		stopDurationHours = prefs.prefs.getInt(key("scheduleStopDurationHours"), 2);
		stopDurationMinutes = prefs.prefs.getInt(key("scheduleStopDurationMinutes"), 0);
		// The default stop time is two hours after the start, so hour and minute must be loaded
		// first: 23:30 gives (23 + 2 + 30/60) % 24 = 1 and 30 % 60 = 30, so 01:30.
		stopHour = prefs.prefs.getInt(key("scheduleStopHour"), (hour + 2 + minute / 60) % 24);
		stopMinute = prefs.prefs.getInt(key("scheduleStopMinute"), minute % 60);
		continuePlayback = prefs.prefs.getBoolean(key("scheduleContinuePlayback"), false);
		stopVolumeMode = prefs.prefs.getInt(key("scheduleStopVolumeMode"), 0);
		stopVolumeStep = prefs.prefs.getInt(key("scheduleStopVolumeStep"), 10);
		recordingsFileNameMode = prefs.prefs.getInt(key("scheduleRecordingsFileNameMode"), 0);
		recordingsFileNameParts = prefs.prefs.getString(key("scheduleRecordingsFileNameParts"), "1 2 0");
		recordingsGrouping = prefs.prefs.getInt(key("scheduleRecordingsGrouping"), 0);
	}
	
	/**
	 * Splits on whitespace and keeps integers 0..4 in order. "0 3 3 4" drops the leading 0 and the
	 * second 3, leaving [3, 4], which is too short and so falls back to [1, 2, 0].
	 */
	public static List parseFileNameParts(String str) {
		final List lst = new ArrayList(3);
		for (String s : str.split("\\s+")) {
			try {
				final int part = Integer.parseInt(s);
				if (part < 0 || part > 4) continue;
				//part 0 may not come first
				if (lst.isEmpty() && part == 0) continue;
				// Nonzero parts appear at most once; 0 may repeat after the first position.
				if (part != 0 && lst.contains(part)) continue;
				lst.add(part);
			} catch (NumberFormatException e) {}
		}
		// Any list not exactly three long, including one from empty or all-invalid input, is
		// replaced by parsing "1 2 0", which yields [1, 2, 0].
		if (lst.size() != 3) {
			return parseFileNameParts("1 2 0");
		}
		
		return lst;
	}
	
	/**
	 * Clamps the step to 0..20 and scales it to a percentage: step 10 gives 50, step 25 clamps to
	 * 20 and gives 100, and -3 gives 0.
	 */
	public static int stepToVolume(int step) {
		return Math.max(0, Math.min(20, step)) * 5;
	}
	
	/**
	 * Writes each field with its null default straight to preferences, then adds the schedule to
	 * the map, rewrites the id list and returns the new id.
	 */
	public static int create(Context ctx, String title, Boolean enabled, Integer hour, Integer minute, boolean[] days,
			Boolean repeating, Integer mode, Integer stationId, Integer volumeMode, Integer volumeStep, Integer stopMode,
			Integer stopDurationHours, Integer stopDurationMinutes, Integer stopHour, Integer stopMinute, Boolean continuePlayback,
			Integer stopVolumeMode, Integer stopVolumeStep,
			Integer recordingsFileNameMode, String recordingsFileNameParts, Integer recordingsGrouping) {
		// Loading first makes existing ids count when the next id is chosen.
		if (schedules == null) load(ctx);
		
		Schedule schedule = new Schedule();
		// The new id is one past the largest existing id: ids {1, 4} give 5, and an empty map
		// gives 1.
		schedule.id = schedules.keySet().size() == 0 ? 1 : ((Integer) Collections.max(schedules.keySet())) + 1;
		schedule.title = title == null ? "" : title;
		Prefs.get(ctx).prefs.edit().putString(schedule.key("scheduleTitle"), schedule.title).apply();
		schedule.setEnabled(ctx, enabled == null ? false : enabled);
		schedule.setStartTime(ctx, hour == null ? 19 : hour,
				minute == null ? 0 : minute);
		schedule.setDays(ctx, days == null ? defaultDays : days);
		schedule.setRepeating(ctx, repeating == null ? true : repeating);
		schedule.setMode(ctx, mode == null ? 1 : mode);
		schedule.setStationId(ctx, stationId == null ? 0 : stationId);
		schedule.setVolumeMode(ctx, volumeMode == null ? 2 : volumeMode);
		// Volume arguments are percentages turned into steps by integer division: 50 gives 10 and
		// 73 gives 14, while stepToVolume maps a step back as step * 5.
		schedule.volumeStep = (volumeStep == null ? 50 : volumeStep) / 5;
		Prefs.get(ctx).prefs.edit().putInt(schedule.key("scheduleVolumeStep"), schedule.volumeStep).apply();
		schedule.setStopMode(ctx, stopMode == null ? 0 : stopMode);
		schedule.setStopDuration(ctx, stopDurationHours == null ? 2 : stopDurationHours,
				stopDurationMinutes == null ? 0 : stopDurationMinutes);
		// setStartTime ran above, so a default stop time comes from the stored start hour and
		// minute.
		schedule.setStopTime(ctx,
				stopHour == null ? (schedule.hour + 2 + (schedule.minute / 60)) % 24 : stopHour,
				stopMinute == null ? (schedule.minute % 60) : stopMinute);
		schedule.continuePlayback = continuePlayback == null ? false : continuePlayback;
		Prefs.get(ctx).prefs.edit().putBoolean(schedule.key("scheduleContinuePlayback"), schedule.continuePlayback).apply();
		schedule.setStopVolumeMode(ctx, stopVolumeMode == null ? 0 : stopVolumeMode);
		schedule.stopVolumeStep = (stopVolumeStep == null ? 50 : stopVolumeStep) / 5;
		Prefs.get(ctx).prefs.edit().putInt(schedule.key("scheduleStopVolumeStep"), schedule.stopVolumeStep).apply();
		schedule.recordingsFileNameMode = (recordingsFileNameMode == null ? 0 : recordingsFileNameMode);
		Prefs.get(ctx).prefs.edit().putInt(schedule.key("scheduleRecordingsFileNameMode"), schedule.recordingsFileNameMode).apply();
		schedule.recordingsFileNameParts = (recordingsFileNameParts == null ? "1 2 0" : recordingsFileNameParts);
		Prefs.get(ctx).prefs.edit().putString(schedule.key("scheduleRecordingsFileNameParts"), schedule.recordingsFileNameParts).apply();
		schedule.recordingsGrouping = (recordingsGrouping == null ? 0 : recordingsGrouping);
		Prefs.get(ctx).prefs.edit().putInt(schedule.key("scheduleRecordingsGrouping"), schedule.recordingsGrouping).apply();
		
		// The map entry and id list come last; the fields are already stored under the new id's
		// keys.
		schedules.put(schedule.id, schedule);
		save(ctx);
		return schedule.id;
	}
	
	public static Schedule getById(Context ctx, int id) {
		if (schedules == null) load(ctx);
		
		return (Schedule) schedules.get(id);
	}
	
	/**
	 * Returns the first schedule whose title equals the argument in HashMap iteration order, which
	 * is undefined, or null when none matches.
	 */
	public static Schedule getByTitle(Context ctx, String title) {
		if (schedules == null) load(ctx);
		
		Iterator it = schedules.values().iterator();
		while (it.hasNext()) {
			Schedule sch = (Schedule) it.next();
			if (sch.title.equals(title)) return sch;
		}
		
		return null;
	}
	
	/**
	 * Returns a new list, so callers may change it without touching the map; its order comes from
	 * SortKeys.sortKey20.
	 */
	public static ArrayList<Schedule> getAll(Context ctx) {
		if (schedules == null) load(ctx);
		
		ArrayList lst = new ArrayList(schedules.values());
		Collections.sort(lst, SortKeys.sortKey20);
		return lst;
	}
	
	/**
	 * Replaces the whole map with one built from the stored id list and each id's fields.
	 */
	public static void load(Context ctx) {
		// A missing or empty list splits into one empty string, which fails to parse and is
		// skipped, leaving an empty map; the trailing comma that save() writes adds no element.
		String[] ids = Prefs.get(ctx).prefs.getString("scheduleList", "").split(",");
		
		schedules = new HashMap(ids.length);
		for (String id : ids) {
			try {
				int k = Integer.parseInt(id);
				if (k <= 0) continue; //only positive IDs are valid
				Schedule sch = new Schedule();
				sch.id = k;
				sch.loadFields(ctx);
				schedules.put(k, sch);
			} catch (NumberFormatException e) {}
		}
	}
	
	/**
	 * Writes only the id list, for example "1,3," with a trailing comma; field values are stored
	 * by the setters themselves.
	 */
	public static void save(Context ctx) {
		SharedPreferences.Editor editor = Prefs.get(ctx).prefs.edit();
		StringBuilder sb = new StringBuilder();
		Iterator it = schedules.keySet().iterator();
		while (it.hasNext()) {
			sb.append((Integer) it.next());
			sb.append(',');
		}
		
		editor.putString("scheduleList", sb.toString());
		editor.apply();
	}
	
	public static void notifyChanged(int id) {
		for (ItemListener listener : (ArrayList<ItemListener>) listeners) {
			listener.onEnabledChanged(id);
		}
	}

	/**
	 * Appends the id to the base name: key("scheduleHour") with id 3 gives "scheduleHour3".
	 */
	public final String key(String s) {
		StringBuilder sb = new StringBuilder(s);
		sb.append(id);
		return sb.toString();
	}
	
	/**
	 * Keeps the caller's array by reference without copying it, and writes one key per index.
	 */
	public final void setDays(Context ctx, boolean[] days) {
		this.days = days;
		SharedPreferences.Editor editor = Prefs.get(ctx).prefs.edit();
		for (int i = 0; i < days.length; i++) {
			editor.putBoolean(key("scheduleDay") + i, days[i]);
		}
		editor.apply();
	}

	public final void setEnabled(Context ctx, boolean enabled) {
		this.enabled = enabled;
		SharedPreferences.Editor editor = Prefs.get(ctx).prefs.edit();
		editor.putBoolean(key("scheduleIsEnabled"), enabled);
		editor.apply();
	}

	public final void setRepeating(Context ctx, boolean repeating) {
		this.repeating = repeating;
		SharedPreferences.Editor editor = Prefs.get(ctx).prefs.edit();
		editor.putBoolean(key("scheduleIsRepeating"), repeating);
		editor.apply();
	}

	public final void setMode(Context ctx, int mode) {
		this.mode = mode;
		SharedPreferences.Editor editor = Prefs.get(ctx).prefs.edit();
		editor.putInt(key("scheduleMode"), mode);
		editor.apply();
		
		//reset a volume mode that the new mode does not support
		if ((this.mode == 1 || this.mode == 0 || this.mode == 4) &&
				((this.volumeMode == 1 && (this.mode != 1 && this.mode != 4)) ||
				(this.volumeMode == 0 && (this.mode != 1 && this.mode != 0)))) {
			setVolumeMode(ctx, 2);
		}
	}

	public final void setStartTime(Context ctx, int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
		SharedPreferences.Editor editor = Prefs.get(ctx).prefs.edit();
		editor.putInt(key("scheduleHour"), hour);
		editor.putInt(key("scheduleMinute"), minute);
		editor.apply();
	}

	public final void setStationId(Context ctx, int stationId) {
		this.stationId = stationId;
		SharedPreferences.Editor editor = Prefs.get(ctx).prefs.edit();
		editor.putInt(key("scheduleStationId"), stationId);
		editor.apply();
	}

	public final void setVolumeMode(Context ctx, int volumeMode) {
		this.volumeMode = volumeMode;
		SharedPreferences.Editor editor = Prefs.get(ctx).prefs.edit();
		editor.putInt(key("scheduleVolumeMode"), volumeMode);
		editor.apply();
	}

	public final void setStopMode(Context ctx, int stopMode) {
		this.stopMode = stopMode;
		SharedPreferences.Editor editor = Prefs.get(ctx).prefs.edit();
		editor.putInt(key("scheduleStopMode"), stopMode);
		editor.apply();
	}

	public final void setStopDuration(Context ctx, int stopDurationHours, int stopDurationMinutes) {
		this.stopDurationHours = stopDurationHours;
		this.stopDurationMinutes = stopDurationMinutes;
		SharedPreferences.Editor editor = Prefs.get(ctx).prefs.edit();
		editor.putInt(key("scheduleStopDurationHours"), stopDurationHours);
		editor.putInt(key("scheduleStopDurationMinutes"), stopDurationMinutes);
		editor.apply();
	}
	
	public final void setStopTime(Context ctx, int stopHour, int stopMinute) {
		this.stopHour = stopHour;
		this.stopMinute = stopMinute;
		SharedPreferences.Editor editor = Prefs.get(ctx).prefs.edit();
		editor.putInt(key("scheduleStopHour"), stopHour);
		editor.putInt(key("scheduleStopMinute"), stopMinute);
		editor.apply();
	}

	public final void setStopVolumeMode(Context ctx, int stopVolumeMode) {
		this.stopVolumeMode = stopVolumeMode;
		SharedPreferences.Editor editor = Prefs.get(ctx).prefs.edit();
		editor.putInt(key("scheduleStopVolumeMode"), stopVolumeMode);
		editor.apply();
	}

	public final boolean hasStopCondition() {
		return mode == 1 && stopMode != 0;
	}

	public final boolean isPlayMode() {
		return mode == 1 || mode == 0;
	}

	/**
	 * Looks up the alarm by the same action, receiver and request code (the id) that schedule()
	 * uses; Intent matching ignores extras, so the scheduleId extra does not affect the lookup.
	 * The schedule is disabled even when no alarm existed.
	 */
	public final void cancel(Context ctx, boolean notify) {
		Intent intent = new Intent("com.solnera.vradio.schedule", null, ctx, AlarmReceiver.class);
		PendingIntent pi = PendingIntent.getBroadcast(ctx, this.id, intent, PendingIntent.FLAG_NO_CREATE /*do nothing if it doesn't exist*/ |
				(Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
		// Cancelling both the alarm and the PendingIntent leaves nothing for a later
		// FLAG_NO_CREATE lookup to find.
		if (pi != null) {
			AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
			am.cancel(pi);
			pi.cancel();
		}
		setEnabled(ctx, false);
		if (notify) notifyChanged(id);
	}
	
	/**
	 * Non-repeating schedules read as once, truncated when medium is true; otherwise enabled day
	 * names from Monday to Sunday are joined by spaces, and no enabled day gives an empty string.
	 */
	public final String describeDays(Context ctx, boolean medium) {
		if (!this.repeating) {
			return ctx.getString(medium ? R.string.onceTrunc : R.string.once);
		}
		
		ArrayList names = new ArrayList(7);
		if (days[0]) names.add(ctx.getString(R.string.mo));
		if (days[1]) names.add(ctx.getString(R.string.tu));
		if (days[2]) names.add(ctx.getString(R.string.we));
		if (days[3]) names.add(ctx.getString(R.string.th));
		if (days[4]) names.add(ctx.getString(R.string.fr));
		if (days[5]) names.add(ctx.getString(R.string.sa));
		if (days[6]) names.add(ctx.getString(R.string.su));
		return TextUtils.join(" ", names);
	}

	public final String describeStopTime(Context ctx, boolean is24Hour) {
		switch (this.stopMode) {
			case 2:
				return StringUtils.formatTime(stopHour, stopMinute, is24Hour);
			case 1:
				// stopMode 1 adds the duration to the start with carry: 22:50 plus 1 h 30 min
				// gives minute sum 80, so (22 + 1 + 1) % 24 = 0 and 80 % 60 = 20, which is 00:20.
				int hr = (hour + stopDurationHours + ((minute + stopDurationMinutes) / 60)) % 24;
				int min = (minute + stopDurationMinutes) % 60;
				return StringUtils.formatTime(hr, min, is24Hour);
			default:
				return ctx.getString(R.string.once);
		}
	}
	
	/**
	 * Only file name mode 1 has parts to show; part 0 has no name here, so the default "1 2 0"
	 * reads as hour then minute.
	 */
	public final String describeFileNameParts(Context ctx) {
		if (this.recordingsFileNameMode == 1) {
			ArrayList names = new ArrayList(3);
			Iterator it = parseFileNameParts(recordingsFileNameParts).iterator();
			while (it.hasNext()) {
				int part = (Integer) it.next();
				switch (part) {
					case 1:
						names.add(ctx.getString(R.string.hour));
						break;
					case 2:
						names.add(ctx.getString(R.string.minute));
						break;
					case 3:
						names.add(ctx.getString(R.string.date));
						break;
					case 4:
						names.add(ctx.getString(R.string.month));
						break;
				}
			}
			// Joins the names with single spaces, without a trailing space.
			StringBuilder sb = new StringBuilder();
			it = names.iterator();
			if (it.hasNext()) {
				while (true) {
					sb.append((String) it.next());
					if (it.hasNext()) sb.append(' ');
					else break;
				}
			}
			return sb.toString();
		}
		return ctx.getString(R.string.none);
	}
	
	public final String describeGrouping(Context ctx) {
		switch (this.recordingsGrouping) {
			case 1: return ctx.getString(R.string.byDate);
			case 2: return ctx.getString(R.string.byHour);
			case 3: return ctx.getString(R.string.byMinute);
			case 4: return ctx.getString(R.string.byStation);
			default: return ctx.getString(R.string.noGrouping);
		}
	}

	/**
	 * volumeMode 2 shows the step as a percentage with the locale's percent sign (step 10 shows
	 * 50), 1 shows fade-out, and any other value shows default volume.
	 */
	public final String describeVolume(Context ctx) {
		switch (this.volumeMode) {
			case 1:
				return ctx.getString(R.string.showFadeOut);
			case 2:
				return ctx.getString(R.string.showStepBasedVolume, stepToVolume(volumeStep), StringUtils.getPercentSign());
			default:
				return ctx.getString(R.string.showDefaultVolume);
		}
	}

	/**
	 * Computes the next start, registers it as an alarm clock and marks the schedule enabled.
	 * firstTime controls the settings screen, toast and onAlarmScheduled call, and notify controls
	 * listener calls on success.
	 */
	public final void schedule(Context ctx, boolean firstTime, boolean notify) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		
		Calendar now = Calendar.getInstance();
		
		// A start earlier than now moves to tomorrow: 07:00 set at 08:15 fires the next day.
		if (cal.before(now)) {
			//already happened today
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		
		if (repeating) {
			for (int i = 0; i < 7; i++) {
				//days[] starts on Monday, but java.util.Calendar day of week starts on Sunday
				final int idx = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
				if (days[idx]) break;
				cal.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
		
		final long millis = cal.getTimeInMillis();
		final Intent intent = new Intent("com.solnera.vradio.schedule", null, ctx, AlarmReceiver.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("scheduleId", id);
		// Request code id keeps one alarm per schedule; FLAG_UPDATE_CURRENT replaces the extras of
		// an existing one, so rescheduling overwrites the alarm instead of adding another.
		PendingIntent pi = PendingIntent.getBroadcast(ctx, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
		final AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		
		// Without exact-alarm permission on API 31 and above, the schedule is cancelled and
		// disabled instead, and listeners are notified whatever notify says.
		if (Build.VERSION.SDK_INT >= 31 && !am.canScheduleExactAlarms()) {
			//exact alarms are not allowed
			cancel(ctx, true);
			if (firstTime) StringUtils.openExactAlarmSettings(ctx);
		} else {
			// The same PendingIntent serves as the alarm's show intent and as its operation.
			am.setAlarmClock(new AlarmManager.AlarmClockInfo(millis, pi), pi);
			setEnabled(ctx, true);
			
			if (firstTime) {
				final String when = StringUtils.formatDayLabel(ctx, now, cal);
				final boolean is24Hour = DateFormat.is24HourFormat(ctx);
				Toast.makeText(
					ctx,
					ctx.getString(R.string.scheduleBecomesActive,
						when,
						StringUtils.formatTime(hour, minute, is24Hour)),
					Toast.LENGTH_LONG
				).show();
				StringUtils.onAlarmScheduled(ctx);
			}
			
			if (notify) {
				notifyChanged(id);
			}
		}
	}
	
	public Schedule() {}
}
