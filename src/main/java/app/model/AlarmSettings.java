/*
 * Keeps each wake-up alarm's settings in preferences under keys suffixed with its id, and
 * registers it with AlarmManager. A static map caches every alarm. It is loaded lazily from a
 * comma-separated id list, and createAlarm, getAlarm and getAllAlarms load it first. Setters
 * change the field and write its preference at once but never reschedule, so schedule must be
 * called to register the next trigger, and disable cancels it. Registered ItemListener objects
 * hear of switch changes through notifyListeners and of station changes through setStationId.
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

import com.solnera.vradio.R;

import app.media.effects.StringUtils;
import app.station.db.DeviceProtectedPreferences;
import listeners.ItemListener;
import receivers.AlarmReceiver;

import app.prefs.Prefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

public final class AlarmSettings {
    /**
     * Indexed Monday = 0 to Sunday = 6, the same index schedule derives from Calendar, so the
     * default selects Monday to Friday.
     */
    public static final boolean DEFAULT_DAYS[] = new boolean[] {true, true, true, true, true, false, false};
    /**
     * Null until loadAlarms runs, which createAlarm, getAlarm and getAllAlarms trigger on demand;
     * saveAlarmList iterates it without loading, so the cache must be loaded before that call.
     */
    public static HashMap<Integer, AlarmSettings> alarms = null;
    public static final ArrayList<ItemListener> listeners = new ArrayList<>(3);

    public int id;
    public String title;
    /**
     * 24-hour clock values, as schedule puts hour into Calendar.HOUR_OF_DAY.
     */
    public int hour, minute;
    public boolean repeating;
    /**
     * Seven flags, Monday first; schedule reads them only when repeating is true.
     */
    public boolean days[];
    public int stationId;
    public boolean enabled;
    /**
     * Step 0 to 19, turned into volume 5 to 100 by stepToVolume; preferences hold the step minus
     * 5, which loadFromPrefs adds back.
     */
    public int volumeStep;
    public int mode;

    /**
     * If {@code true} (default), playback continues when the alarm is dismissed.
     */
    public boolean continuePlayback;

    public int postponeDuration;
    public int fadeInDuration;

    /**
     * In getStopTimeText, 0 and any unknown value give the same string resource; 1 offsets the
     * alarm time by autoStopHours and autoStopMinutes; 2 uses stopHour and stopMinute.
     */
    public int autoStopMode;
    /**
     * Used when {@link #autoStopMode} is 1.
     */
    public int autoStopHours, autoStopMinutes;
    /**
     * Used when {@link #autoStopMode} is 2.
     */
    public int stopHour, stopMinute;

    /**
     * Calls onSwitchChanged on each listener in list order; the list is iterated directly, so a
     * listener must not add or remove listeners during the call.
     */
    public static void notifyListeners(int id) {
        for (ItemListener a: listeners) {
            a.onSwitchChanged(id);
        }
    }

    /**
     * Looks up, without creating one, an AlarmReceiver broadcast with the fixed request code 234,
     * and cancels it both in AlarmManager and as a PendingIntent; it does nothing when none
     * exists. Broadcasts from schedule use the alarm id as request code, so one matches here only
     * for an alarm whose id is 234.
     */
    public static void cancelAlarm(Context context) {
        PendingIntent pi = PendingIntent.getBroadcast(context, 234,
                new Intent("com.solnera.vradio.wakeUpTimer", null, context, AlarmReceiver.class),
                PendingIntent.FLAG_NO_CREATE + (Build.VERSION.SDK_INT >= 23 ?
                        PendingIntent.FLAG_IMMUTABLE : 0));

        if (pi != null) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pi);
            pi.cancel();
        }
    }

    /**
     * @param title Null for default value
     * @param enabled Null for default value
     * @param days Null for default value
     * @param stationId Null for default value
     * @param postponeDuration null for default value
     * @return ID of the new alarm.
     */
    public static int createAlarm(Context context, String title, Boolean enabled, Integer hour, Integer minute, boolean[] days,
                                  Boolean repeating, Integer mode, Boolean continuePlayback, Integer stationId, Integer volume,
                                  Integer postponeDuration, Integer fadeInDuration, Integer autoStopMode,
                                  Integer autoStopHours, Integer autoStopMinutes, Integer stopHour, Integer stopMinute) {
        if (alarms == null) {
            loadAlarms(context);
        }

        DeviceProtectedPreferences prefs = Prefs.get(context);

        AlarmSettings alarm = new AlarmSettings();
        // The new id is one above the highest existing id, or 1 for an empty map; with the default
        // alarm 111 present, the next id is 112. Ids below the maximum are not reused.
        alarm.id = alarms.keySet().size() == 0 ? 1 : Collections.max(alarms.keySet()) + 1;

        // A null title is stored as an empty string, so the localized default title used by
        // loadFromPrefs never applies to alarms created here.
        String titleIn = title == null ? "" : title;
        alarm.title = titleIn;
        SharedPreferences.Editor editor = Prefs.get(context).prefs.edit();
        editor.putString(alarm.prefKey("alarmTitle"), titleIn);
        editor.apply();

        // Each setter below writes its own preference immediately. The alarm starts disabled and
        // nothing is scheduled here.
        boolean enabledIn = enabled == null ? false : enabled;
        alarm.setEnabled(context, enabledIn);
        alarm.setTime(context, hour == null ? 7 : hour,
                minute == null ? 30 : minute);
        alarm.setDays(context, days == null ? DEFAULT_DAYS : days);

        boolean repeatingIn = repeating == null ? true : repeating;
        alarm.setRepeating(context, repeatingIn);

        int modeIn = mode == null ? 0 : mode;
        alarm.setMode(context, modeIn);

        // With no explicit value, the last choice stored under the global key is reused, and the
        // chosen value is written back to that key, so each created alarm sets the default for the
        // next one.
        boolean continuePlaybackIn = continuePlayback == null ?
                prefs.prefs.getBoolean("continuePlaybackOnAlarmDismiss", true) : continuePlayback;
        alarm.continuePlayback = continuePlaybackIn;

        editor = Prefs.get(context).prefs.edit();
        editor.putBoolean(alarm.prefKey("alarmContinuePlayback"), continuePlaybackIn);
        editor.putBoolean("continuePlaybackOnAlarmDismiss", continuePlaybackIn);
        editor.apply();

        int stationIdIn = stationId == null ? 0 : stationId;
        alarm.setStationId(context, stationIdIn);

        // Integer division turns volume into a step. The default 65 gives 13, so volumeStep is 12
        // and 7 is stored; loadFromPrefs adds 5 to get 12 back, and stepToVolume(12) returns 65.
        // Values round down, so 67 also gives step 12.
        int volumeIn = (volume == null ? 65 : volume) / 5;
        alarm.volumeStep = volumeIn - 1;

        editor = Prefs.get(context).prefs.edit();
        editor.putInt(alarm.prefKey("alarmVolumeStep"), volumeIn - 6);
        editor.apply();

        int postponeIn = postponeDuration == null ? 10 : postponeDuration;
        alarm.postponeDuration = postponeIn;

        editor = Prefs.get(context).prefs.edit();
        editor.putInt(alarm.prefKey("alarmPostponeDuration"), postponeIn);
        editor.apply();

        int fadeInIn = fadeInDuration == null ? 15 : fadeInDuration;
        alarm.fadeInDuration = fadeInIn;

        editor = Prefs.get(context).prefs.edit();
        editor.putInt(alarm.prefKey("alarmFadeInDuration"), fadeInIn);
        editor.apply();

        // Auto-stop defaults to mode 0, a 20-minute duration, and a fixed stop time 20 minutes
        // after the alarm.
        alarm.setAutoStopMode(context, autoStopMode == null ? 0 : autoStopMode);
        alarm.setAutoStopDuration(context, autoStopHours == null ? 0 : autoStopHours,
                autoStopMinutes == null ? 20 : autoStopMinutes);
        // The default stop time adds 20 minutes with carry and wraps at midnight. An alarm at
        // 23:50 gives (23 + 70 / 60) % 24 = 0 and 70 % 60 = 10, so 00:10. loadFromPrefs uses the
        // same formula as its read default.
        alarm.setScheduleStop(context,
                stopHour == null ? ((alarm.hour + ((alarm.minute + 20) / 60)) % 24 /* 24 hour format! */) : stopHour,
                stopMinute == null ? (alarm.minute + 20) % 60 : stopMinute);

        // The alarm enters the cache only after all its preferences are written, and the id list
        // is saved last so a reload finds it.
        alarms.put(alarm.id, alarm);
        saveAlarmList(context);

        return alarm.id;
    }

    /**
     * With no day selected, returns one of two string resources chosen by repeating. Otherwise it
     * joins the short names of the selected days, Monday first, with single spaces. days needs at
     * least seven entries when anyDay is true.
     */
    public static String formatDays(Context context, boolean anyDay, boolean days[], boolean repeating) {
        if (!anyDay) {
            return context.getString(repeating ? R.string.serviceNextScheduled000 : R.string.serviceCompleted000);
        }

        ArrayList<String> builder = new ArrayList<>(7);
        if (days[0]) { builder.add(context.getResources().getString(R.string.pickerMondayShort)); }
        if (days[1]) { builder.add(context.getResources().getString(R.string.pickerTuesdayShort)); }
        if (days[2]) { builder.add(context.getResources().getString(R.string.pickerWednesdayShort)); }
        if (days[3]) { builder.add(context.getResources().getString(R.string.pickerThursdayShort)); }
        if (days[4]) { builder.add(context.getResources().getString(R.string.pickerFridayShort)); }
        if (days[5]) { builder.add(context.getResources().getString(R.string.pickerSaturdayShort)); }
        if (days[6]) { builder.add(context.getResources().getString(R.string.pickerSundayShort)); }

        return TextUtils.join(" ", builder);
    }

    public static AlarmSettings getAlarm(Context context, int id) {
        if (alarms == null) {
            loadAlarms(context);
        }

        // Null for an unknown id.
        return alarms.get(id);
    }

    public static ArrayList<AlarmSettings> getAllAlarms(Context context) {
        if (alarms == null) {
            loadAlarms(context);
        }

        // A new list, so callers may reorder it without touching the cache; the order comes from
        // the sortKey1 comparator.
        ArrayList<AlarmSettings> list = new ArrayList<>(alarms.values());
        Collections.sort(list, SortKeys.sortKey1);

        return list;
    }

    public static int stepToVolume(int step) {
        // Clamps the step to 0..19 before mapping, so -3 gives 5, 25 gives 100 and 12 gives 65.
        return (Math.max(0, Math.min(19, step)) + 1) * 5;
    }

    /**
     * Replaces the whole cache. When alarmList is absent, one alarm with id 111 is loaded, whose
     * prefKey uses bare keys. Entries that do not parse as integers are skipped, including the
     * lone empty entry of an empty saved list, so an empty saved list loads no alarms.
     */
    public static void loadAlarms(Context context) {
        DeviceProtectedPreferences prefs = Prefs.get(context);
        String list[] = prefs.prefs.getString("alarmList", "111").split(",");
        alarms = new HashMap<>(list.length);

        for (String a: list) {
            try {
                int id = Integer.parseInt(a);

                AlarmSettings item = new AlarmSettings();
                item.id = id;
                item.loadFromPrefs(context);

                alarms.put(id, item);
            } catch (NumberFormatException ex) {
                // Ignored
            }
        }
    }

    /**
     * Saves alarm IDs under the "alarmList" preference.
     */
    public static void saveAlarmList(Context context) {
        SharedPreferences.Editor editor = Prefs.get(context).prefs.edit();

        // Ids go out in the map's iteration order, each followed by a comma, e.g. ids 1 and 2 give
        // "1,2," in whichever order the map yields; String.split in loadAlarms drops the trailing
        // empty piece.
        StringBuilder out = new StringBuilder();
        for (int a: alarms.keySet()) {
            out.append(a);
            out.append(',');
        }

        editor.putString("alarmList", out.toString());
        editor.apply();
    }

    /**
     * Finds this alarm's broadcast by using its id as request code, without creating one, and
     * cancels it. The stored enabled flag is cleared even when nothing was scheduled, and
     * listeners are told only when the listeners argument is true.
     */
    public final void disable(Context context, boolean listeners) {
        Intent intent = new Intent("com.solnera.vradio.wakeUpTimer", null, context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_NO_CREATE + (Build.VERSION.SDK_INT >= 23 ?
                        PendingIntent.FLAG_IMMUTABLE : 0));

        if (pendingIntent != null) {
            AlarmManager handle = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            handle.cancel(pendingIntent);
            pendingIntent.cancel();
        }

        setEnabled(context, false);
        if (listeners) {
            notifyListeners(id);
        }
    }

    /**
     * Mode 1 adds the duration to the alarm time with minute carry and wraps at midnight. 07:30
     * plus 1 h 45 min gives (7 + 1 + 75 / 60) % 24 = 9 and 75 % 60 = 15, so 09:15.
     */
    public final String getStopTimeText(Context context, boolean is24HourFormat) {
        switch (autoStopMode) {
            case 0:
                return context.getString(R.string.serviceCompleted000);
            case 1:
                return StringUtils.formatTime(
                        (hour + autoStopHours + ((minute + autoStopMinutes) / 60)) % 24,
                        (minute + autoStopMinutes) % 60, is24HourFormat);
            case 2:
                return StringUtils.formatTime(stopHour, stopMinute, is24HourFormat);
            default:
                return context.getString(R.string.serviceCompleted000);
        }
    }

    /**
     * @return {@code key} when {@link #id} is the default 111; otherwise {@code key} + {@link #id}.
     */
    public final String prefKey(String key) {
        return id == 111 ? key : key + id;
    }

    /**
     * id must be set first, because every key passes through prefKey. hour and minute are read
     * before the stop-time defaults that are computed from them.
     */
    public final void loadFromPrefs(Context context) {
        DeviceProtectedPreferences prefs = Prefs.get(context);
        title = prefs.prefs.getString(prefKey("alarmTitle"), context.getString(R.string.alarmDefaultTitle));
        hour = prefs.prefs.getInt(prefKey("alarmHour"), 7);
        minute = prefs.prefs.getInt(prefKey("alarmMinute"), 30);
        repeating = prefs.prefs.getBoolean(prefKey("alarmIsRepeating"), true);

        days = new boolean[7];
        SharedPreferences x = prefs.prefs;
        for (int i = 0; i < 7; i++) {
            // The day index is appended after the id suffix: id 5, Wednesday (2) reads
            // "alarmDay52".
            days[i] = x.getBoolean(prefKey("alarmDay") + i, DEFAULT_DAYS[i]);
        }

        stationId = x.getInt(prefKey("alarmStationId"), 0);
        enabled = x.getBoolean(prefKey("alarmIsEnabled"), false);
        // The default stored 7 becomes step 12, which is volume 65.
        volumeStep = x.getInt(prefKey("alarmVolumeStep"), 7) + 5;
        mode = x.getInt(prefKey("alarmMode"), 0);
        continuePlayback = x.getBoolean(prefKey("alarmContinuePlayback"), true);
        postponeDuration = x.getInt(prefKey("alarmPostponeDuration"), 10);
        fadeInDuration = x.getInt(prefKey("alarmFadeInDuration"), 15);
        autoStopMode = x.getInt(prefKey("alarmAutoStopMode"), 0);
        autoStopHours = x.getInt(prefKey("alarmAutoStopDurationHours"), 0);
        autoStopMinutes = x.getInt(prefKey("alarmAutoStopDurationMinutes"), 20);
        stopHour = x.getInt(prefKey("alarmAutoStopHour"), (hour + ((minute + 20) / 60)) % 24);
        stopMinute = x.getInt(prefKey("alarmAutoStopMinute"), (minute + 20) % 60);
    }

    /**
     * Keeps the given array itself, not a copy, so later changes to it alter this alarm's days in
     * memory but not in preferences. One key is written per index, so a shorter array leaves the
     * higher stored days untouched.
     */
    public final void setDays(Context context, boolean[] days) {
        this.days = days;

        SharedPreferences.Editor editor = Prefs.get(context).prefs.edit();

        for (int i = 0; i < days.length; i++) {
            editor.putBoolean(prefKey("alarmDay") + i, days[i]);
        }

        editor.apply();
    }

    /**
     * Vyvolá nový plán na časovači budíku.
     */
    public final void schedule(Context context, boolean showMessages, boolean notify) {
        // Starts from today at hour:minute with zero seconds. A time already past moves to
        // tomorrow, so 07:30 requested at 08:00 first targets tomorrow at 07:30.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        Calendar now = Calendar.getInstance();
        if (c.before(now)) {
            c.add(Calendar.DATE, 1);
        }

        // Repeating alarms step forward one day at a time, at most seven times, until the weekday
        // is selected. (DAY_OF_WEEK + 5) % 7 maps Calendar's Monday = 2 to 0 and Sunday = 1 to 6.
        // Non-repeating alarms ignore days.
        if (repeating) {
            for (int i = 0; i < 7; i++) {
                int a = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7; // Monday = 0
                if (days[a]) {
                    break;
                }

                c.add(Calendar.DATE, 1);
            }
        }

        long mlsec = c.getTimeInMillis();

        // Same action, component and request code (the id) that disable looks up.
        // FLAG_UPDATE_CURRENT refreshes the alarmId extra on an existing broadcast.
        Intent alarmIntent = new Intent("com.solnera.vradio.wakeUpTimer", null, context, AlarmReceiver.class);
        alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        alarmIntent.putExtra("alarmId", id);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT + (Build.VERSION.SDK_INT >= 23 ?
                        PendingIntent.FLAG_IMMUTABLE : 0));

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From API 31 exact alarms need permission. Without it, the alarm is disabled and
        // listeners are notified, the settings screen opens only when showMessages is true, and
        // nothing is scheduled.
        if (Build.VERSION.SDK_INT >= 31 && !manager.canScheduleExactAlarms()) {
            disable(context, true);
            if (showMessages) {
                StringUtils.openExactAlarmSettings(context);
            }

            return;
        }

        // The same broadcast serves as both operation and show intent; scheduling again with the
        // same id replaces the earlier trigger.
        manager.setAlarmClock(new AlarmManager.AlarmClockInfo(mlsec, pendingIntent), pendingIntent);

        // Enabled is stored only once scheduling has succeeded.
        setEnabled(context, true);
        System.currentTimeMillis();

        if (showMessages) {
            // The message names the day relative to now and the time in the device's 12- or
            // 24-hour format.
            String x = StringUtils.formatDayLabel(context, now, c);
            boolean a = DateFormat.is24HourFormat(context);

            Toast.makeText(context, context.getString(R.string.serviceAlarmOnEx, x, StringUtils.formatTime(hour, minute, a)),
                    Toast.LENGTH_LONG).show();

            StringUtils.onAlarmScheduled(context);
        }

        if (notify) {
            notifyListeners(id);
        }
    }

    /**
     * Offset for autoStopMode 1; minutes above 59 are carried into hours by getStopTimeText.
     */
    public final void setAutoStopDuration(Context context, int stopHours, int stopMinutes) {
        this.autoStopHours = stopHours;
        this.autoStopMinutes = stopMinutes;

        SharedPreferences.Editor editor = Prefs.get(context).prefs.edit();
        editor.putInt(prefKey("alarmAutoStopDurationHours"), stopHours);
        editor.putInt(prefKey("alarmAutoStopDurationMinutes"), stopMinutes);
        editor.apply();
    }

    public final void setAutoStopMode(Context context, int mode) {
        this.autoStopMode = mode;

        SharedPreferences.Editor editor = Prefs.get(context).prefs.edit();
        editor.putInt(prefKey("alarmAutoStopMode"), mode);
        editor.apply();
    }

    /**
     * Clock time for autoStopMode 2, in 24-hour values as createAlarm computes it.
     */
    public final void setScheduleStop(Context context, int stopHour, int stopMinute) {
        this.stopHour = stopHour;
        this.stopMinute = stopMinute;

        SharedPreferences.Editor editor = Prefs.get(context).prefs.edit();
        editor.putInt(prefKey("alarmAutoStopHour"), stopHour);
        editor.putInt(prefKey("alarmAutoStopMinute"), stopMinute);
        editor.apply();
    }

    /**
     * <p><b>Při změně požadavek není doručen automaticky</b>
     */
    public final void setEnabled(Context context, boolean enabled) {
        // Records only the flag; schedule and disable call this after changing the AlarmManager
        // state.
        this.enabled = enabled;

        SharedPreferences.Editor editor = Prefs.get(context).prefs.edit();
        editor.putBoolean(prefKey("alarmIsEnabled"), enabled);
        editor.apply();
    }

    /**
     * <p><b>Při změně požadavek není doručen automaticky</b>
     */
    public final void setRepeating(Context context, boolean repeating) {
        this.repeating = repeating;

        SharedPreferences.Editor editor = Prefs.get(context).prefs.edit();
        editor.putBoolean(prefKey("alarmIsRepeating"), repeating);
        editor.apply();
    }

    /**
     * <p><b>Při změně požadavek není doručen automaticky</b>
     */
    public final void setMode(Context context, int mode) {
        this.mode = mode;

        SharedPreferences.Editor editor = Prefs.get(context).prefs.edit();
        editor.putInt(prefKey("alarmMode"), mode);
        editor.apply();
    }

    /**
     * <p><b>Při změně požadavek není doručen automaticky</b>
     */
    public final void setStationId(Context context, int stationId) {
        this.stationId = stationId;

        SharedPreferences.Editor editor = Prefs.get(context).prefs.edit();
        editor.putInt(prefKey("alarmStationId"), stationId);
        editor.apply();

        int id = this.id;
        // Unlike the other setters, a station change is announced to every listener, through
        // onItemUpdated.
        for (ItemListener a: listeners) {
            a.onItemUpdated(id);
        }
    }

    /**
     * <p><b>Při změně požadavek není doručen automaticky</b>
     */
    public final void setTime(Context context, int hour, int minute) {
        // stopHour and stopMinute keep their stored values when the alarm time changes.
        this.hour = hour;
        this.minute = minute;

        SharedPreferences.Editor editor = Prefs.get(context).prefs.edit();
        editor.putInt(prefKey("alarmHour"), hour);
        editor.putInt(prefKey("alarmMinute"), minute);
        editor.apply();
    }
}
