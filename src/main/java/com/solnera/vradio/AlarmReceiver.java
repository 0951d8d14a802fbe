/*
 * Turns the app's timer and system broadcasts into playback work. handleIntent holds a shared
 * partial wake lock, dispatches on the intent action, and releases the lock in a finally block.
 * Alarm and schedule triggers reload their stored record and pass repeating ones to register or
 * disable one-shot ones. They then drop deliveries on an unselected weekday or far from the set
 * time, wake the screen, set stream volumes and start PlaybackService with extras describing the
 * station. Either trigger can register a later alarm-clock broadcast back to this receiver that
 * stops playback.
 */
package com.solnera.vradio;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.PowerManager;
import android.support.v4.media.session.AlarmStreamVolume;
import android.widget.Toast;

import cast.CastStateManager;

import compat.MusicStreamVolume;

import core.Database;
import core.Player;
import core.StateNotifier;

import data.Alarm;
import data.Schedule;
import data.SleepTimer;
import data.Station;

import java.util.Calendar;

public final class AlarmReceiver extends BroadcastReceiver {

    /**
     * Created lazily in handleIntent and not reference-counted, so a single release frees it
     * however many times it was acquired; static, so every delivery in the process shares it.
     */
    public static PowerManager.WakeLock wakeLock = null;

    /**
     * A snooze delivery (isSnooze) plays even when the alarm is disabled. It also skips the repeat
     * registration, the weekday and time-window checks and the automatic stop.
     */
    public static void triggerAlarm(Context context, PowerManager powerManager,
                                    int alarmId, boolean isSnooze) {
        Alarm alarm = Alarm.load(context, alarmId);
        // Nothing happens when the alarm cannot be loaded, or when it is disabled and this is not
        // a snooze.
        if(alarm != null && (isSnooze || alarm.enabled)) {
            if(isSnooze)
                Alarm.cancelSnooze(context);
            else {
                // A repeating alarm goes through register before anything can return below, so it
                // is re-registered even if this delivery is then dropped.
                if(alarm.repeating)
                    alarm.register(context, false, false);
                else {
                    // A one-shot alarm is disabled and released before it plays, so a dropped
                    // delivery below still leaves it off.
                    alarm.setEnabled(context, false);
                    Alarm.release(alarmId);
                }
            }

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and adding 5 mod 7 makes Monday 0
            // and Sunday 6: Monday (2+5)%7 = 0, Sunday (1+5)%7 = 6. This index is used to read
            // alarm.days.
            int currentDay = ((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7);
            if (!isSnooze && alarm.repeating && !alarm.days[currentDay]) return;

            // Both times are minutes since midnight, from 0 to 1439.
            int currentTime = calendar.get(Calendar.HOUR_OF_DAY)*60 + calendar.get(Calendar.MINUTE);
            int alarmTime = alarm.hour*60 + alarm.minute;
            int timeDiff = Math.abs(currentTime - alarmTime);

            // A gap over 90 but under 1350 (1440 − 90) means the delivery is more than 90 minutes
            // from the set time in both directions around midnight, so it is ignored. Example: an
            // alarm at 23:30 (1410) delivered at 00:15 (15) gives a gap of 1395, which is 1350 or
            // more, so it still plays.
            if(!isSnooze && timeDiff > 90 && timeDiff < 1350) return;

            try {
                // In car mode the alarm is suppressed. Any exception from the lookup is swallowed,
                // so a failed lookup lets the alarm continue.
                if (((UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE)).getCurrentModeType()
                        == Configuration.UI_MODE_TYPE_CAR) return;
            } catch (Exception ignored) {}

            // ACQUIRE_CAUSES_WAKEUP with a full wake lock turns the screen on. The lock is never
            // released here and ends through its 12-second timeout.
            powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                    PowerManager.ACQUIRE_CAUSES_WAKEUP |
                    PowerManager.ON_AFTER_RELEASE, "vradio:ar.awl")
                    .acquire(12000);

            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            // One percentage, from the alarm's volume setting, is applied to both the music and
            // the alarm stream.
            int maxVolume = Alarm.volumePercent(alarm.volume);

            // set music stream volume
            int additionsVolume = 0;
            // From Android P, the index from MusicStreamVolume.getMin is taken as the stream's
            // floor, and the percentage is spread over the range above it.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)
                additionsVolume = MusicStreamVolume.getMin(audioManager);
            int streamAlarmVolume = audioManager.getStreamMaxVolume(
                    AudioManager.STREAM_MUSIC) - additionsVolume;
            // The term added before dividing by 100 is 200/range, capped at 50. Example: range 15
            // at 50% gives (750 + min(13, 50)) / 100 = 7. Range 4 at 50% gives (200 + 50) / 100 =
            // 2.
            int smallIncrement = streamAlarmVolume > 0 ? 200 / streamAlarmVolume : 0;
            // The result is never below 1 when the floor is 0, and never below the floor
            // otherwise, so a very low percentage still leaves the stream audible. Example: range
            // 15 at 1% computes (15 + 13) / 100 = 0, which is raised to 1.
            int streamVolumeToSet = Math.max(additionsVolume == 0 ? 1 : additionsVolume,
                    (streamAlarmVolume * maxVolume + Math.min(smallIncrement, 50)) / 100 + additionsVolume); // round
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolumeToSet, 0);

            // set alarm stream volume
            additionsVolume = 0;
            // The same scaling and floor are repeated for the alarm stream, using the floor from
            // AlarmStreamVolume.getMin.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)
                additionsVolume = AlarmStreamVolume.getMin(audioManager);
            streamAlarmVolume = audioManager.getStreamMaxVolume(
                    AudioManager.STREAM_ALARM) - additionsVolume;
            smallIncrement = streamAlarmVolume > 0 ? 200 / streamAlarmVolume : 0;
            streamVolumeToSet = Math.max(additionsVolume == 0 ? 1 : additionsVolume,
                    (streamAlarmVolume * maxVolume + Math.min(smallIncrement, 50)) / 100 + additionsVolume); // round
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, streamVolumeToSet, 0);

            Intent playbackServiceIntent = new Intent(context, PlaybackService.class);
            // Command code 3 and the extras below are what PlaybackService receives for this
            // alarm. Title and snooze duration travel with it whatever the mode.
            playbackServiceIntent.putExtra("command", 3);
            playbackServiceIntent.putExtra("alarmId", alarmId);
            playbackServiceIntent.putExtra("alarmMode", alarm.mode);
            playbackServiceIntent.putExtra("alarmTitle", alarm.title);
            playbackServiceIntent.putExtra("snoozeDuration", alarm.snoozeDuration);

            // Only modes 0 and 1 resolve a station. Other modes start the service without any
            // station extras.
            boolean startPlayer = (alarm.mode == 0 || alarm.mode == 1);
            if(startPlayer) {
                Station station = Database
                        .getInstance(context)
                        .getStation(context, alarm.stationId);
                // A stored station with id 0 is treated as no station, and the player's current
                // station is used instead.
                if(station.id == 0) {
                    Player.loadCurrentStation(context);
                    station = Player.currentStation;
                }

                // When neither source yields a station, the intent carries no station extras but
                // the service is still started.
                if(station != null && station.id != 0) {
                    Player.setStation(context, station, null, 1, true, false);
                    playbackServiceIntent.putExtra("station", station);
                    playbackServiceIntent.putExtra("image", Station.loadImage(station.id, context, station.logo));
                    playbackServiceIntent.putExtra("isFavorite", Database.getInstance(context).isFavorite(station, null));
                    playbackServiceIntent.putExtra("hasPrevious", Player.hasPrevious(context));
                    playbackServiceIntent.putExtra("hasNext", Player.hasNext(context));
                    // for fade in
                    playbackServiceIntent.putExtra("fi", alarm.fadeIn);
                    playbackServiceIntent.putExtra("continuePlayback", alarm.continuePlayback);
                }
            }

            // register the automatic stop of the alarm
            if(!isSnooze && (alarm.stopMode == 1 || alarm.stopMode == 2)) {
                int timeH = 0;
                int timeM = 0;

                switch (alarm.stopMode) {
                    case 1:
                        // The minute total wraps past midnight. Example: an alarm at 23:30
                        // stopping after 1 h 45 m gives 1410 + 105 = 1515 minutes, so 1515/60 =
                        // 25, 25 % 24 = 1 and 1515 % 60 = 15, which is 01:15.
                        timeM = alarm.hour * 60 + alarm.minute + alarm.stopAfterHours * 60 + alarm.stopAfterMinutes;
                        timeH = timeM / 60 % 24;
                        timeM = timeM % 60;
                        break;
                    case 2:
                        timeH = alarm.stopAtHour;
                        timeM = alarm.stopAtMinute;
                        break;
                    default: break;
                }

                // The stop is a broadcast back to this receiver with the wakeUpTimerF action.
                // handleIntent turns it into a stop command for PlaybackService.
                Intent wakeUpTimerIntent = new Intent("com.solnera.vradio.wakeUpTimerF", null,
                        context, AlarmReceiver.class);
                wakeUpTimerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                wakeUpTimerIntent.putExtra("alarmId", alarm.id);
                // Using alarm.id as the request code keeps one pending stop per alarm.
                // FLAG_UPDATE_CURRENT makes a new registration replace that intent's extras, and
                // FLAG_IMMUTABLE is added from API 23.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarm.id,
                        wakeUpTimerIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT |
                                (android.os.Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
                // The stop time is placed on today's date and moved to tomorrow if it has already
                // passed. Example: a 01:15 stop computed at 23:30 lands on the next day.
                Calendar alarmCalendarF = Calendar.getInstance();
                alarmCalendarF.set(Calendar.HOUR_OF_DAY, timeH);
                alarmCalendarF.set(Calendar.MINUTE, timeM);
                alarmCalendarF.set(Calendar.SECOND, 0);
                alarmCalendarF.set(Calendar.MILLISECOND, 0);
                if (alarmCalendarF.before(Calendar.getInstance()))
                    alarmCalendarF.add(Calendar.DAY_OF_MONTH, 1);
                long alarmCalendarMillis = alarmCalendarF.getTimeInMillis();
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // setAlarmClock fires at the exact time even when the device is idle. The same
                // pending intent also serves as the alarm-clock info's show intent.
                alarmManager.setAlarmClock(
                        new AlarmManager.AlarmClockInfo(alarmCalendarMillis, pendingIntent), pendingIntent);
            }

            // From API 26 the service is started through ServiceStarter.startForeground; before
            // that a plain startService is used.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
                androidx.mediarouter.app.ServiceStarter.startForeground(context, playbackServiceIntent);
            else
                context.startService(playbackServiceIntent);

            StateNotifier.notifyChanged(2, false);
        }
    }

    /**
     * Same weekday and time-window gating as triggerAlarm, without snooze. Modes 0 and 1 play the
     * stored station and may register a stop, mode 1 adds recording extras, mode 2 passes the
     * current station to setStation, and mode 4 only starts the service when muted.
     */
    public static void triggerSchedule(
            Context context, PowerManager powerManager, int scheduleId) {
        Schedule schedule = Schedule.load(context, scheduleId);

        if(schedule != null && schedule.enabled) {
            // Registration or disabling happens before the checks below, just as for alarms.
            if(schedule.repeating)
                schedule.register(context, false, false);
            else {
                schedule.setEnabled(context, false);
                Schedule.release(scheduleId);
            }

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int currentDay = ((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7);
            if (schedule.repeating && !schedule.days[currentDay]) return;

            int currentTime = calendar.get(Calendar.HOUR_OF_DAY)*60 + calendar.get(Calendar.MINUTE);
            int scheduleTime = schedule.hour*60 + schedule.minute;
            int timeDiff = Math.abs(currentTime - scheduleTime);

            // Inverse of the alarm's window: playback proceeds only within 90 minutes either side
            // of the set time, including across midnight.
            if(timeDiff <= 90 || timeDiff >= 1350) {
                try {
                    if (((UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE)).getCurrentModeType()
                            == Configuration.UI_MODE_TYPE_CAR) return;
                } catch (Exception ignored) {}

                powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP |
                        PowerManager.ON_AFTER_RELEASE, "vradio:ar.swl")
                        .acquire(12000);
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // Read once and used both for the stop volume in stopVolumeMode 2 and for the
                // start volume below.
                int maxStreamVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

                Intent playbackServiceIntent = new Intent(context, PlaybackService.class);
                playbackServiceIntent.putExtra("command", 4);
                playbackServiceIntent.putExtra("mode", schedule.mode);

                boolean playRadio = (schedule.mode == 0 ||
                        schedule.mode == 1);
                if(playRadio) {
                    int stationId = schedule.stationId;

                    Station station = Database
                            .getInstance(context)
                            .getStation(context, stationId);
                    // If the stored station cannot be found, or resolves to another id, the whole
                    // trigger ends here. No volume is set, no service is started and no toast is
                    // shown.
                    if (station.id == 0 || station.id != stationId) return;

                    Player.setStation(context, station, null, 1, true, false);

                    playbackServiceIntent.putExtra("station", station);
                    playbackServiceIntent.putExtra("image", Station.loadImage(stationId, context, station.logo));
                    playbackServiceIntent.putExtra("isFavorite", Database.getInstance(context).isFavorite(station, null));
                    playbackServiceIntent.putExtra("hasPrevious", Player.hasPrevious(context));
                    playbackServiceIntent.putExtra("hasNext", Player.hasNext(context));

                    // register timer for stop
                    int audioVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    if(schedule.hasStop() && (schedule.stopMode == 1 || schedule.stopMode == 2)) {
                        int timeH = 0;
                        int timeM = 0;

                        switch (schedule.stopMode) {
                            case 1:
                                // Same wrap as for alarms. Example: a start at 22:00 stopping
                                // after 3 h 0 m gives 1320 + 180 = 1500 minutes, so 1500/60 = 25,
                                // 25 % 24 = 1 and 1500 % 60 = 0, which is 01:00.
                                timeM = schedule.hour * 60 + schedule.minute + schedule.stopAfterHours * 60 + schedule.stopAfterMinutes;
                                timeH = timeM / 60 % 24;
                                timeM = timeM % 60;
                                break;
                            case 2:
                                timeH = schedule.stopAtHour;
                                timeM = schedule.stopAtMinute;
                                break;
                            default:
                                break;
                        }

                        // The stop broadcast carries everything stopStation needs, so it does not
                        // reload the schedule when it fires.
                        Intent stopStationTimerIntent = new Intent("com.solnera.vradio.scheduleF", null,
                                context, AlarmReceiver.class);
                        stopStationTimerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        stopStationTimerIntent.putExtra("stopStationId", stationId);
                        stopStationTimerIntent.putExtra("scheduleTitle", schedule.title);
                        // Mode 3 is sent when canRestore() and restoreStation are both true,
                        // otherwise mode 2. stopStation calls setStation itself only for mode 2,
                        // and forwards the mode to PlaybackService.
                        stopStationTimerIntent.putExtra("mode", schedule.canRestore() && schedule.restoreStation ?
                                3 : 2);
                        // The volume extra is the saved index for stopVolumeMode 1, or a
                        // percentage of the maximum for mode 2 (maximum 15 at 40% gives 6).
                        // Otherwise it is −1, which stopStation treats as leaving the volume
                        // unchanged.
                        stopStationTimerIntent.putExtra("volume", schedule.stopVolumeMode == 1 ?
                                audioVolume : (schedule.stopVolumeMode == 2 ?
                                Math.max(0, maxStreamVolume * Schedule.volumePercent(schedule.stopVolume) / 100) : -1));
                        // Keyed by schedule.stopRequestCode, so re-registering a stop for the same
                        // code replaces the earlier intent's extras.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                                schedule.stopRequestCode, stopStationTimerIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT |
                                        (android.os.Build.VERSION.SDK_INT >= 23 ?
                                                PendingIntent.FLAG_IMMUTABLE : 0));
                        // As for alarms, the stop lands today or, if already past, tomorrow.
                        Calendar scheduleCalendarF = Calendar.getInstance();
                        scheduleCalendarF.set(Calendar.HOUR_OF_DAY, timeH);
                        scheduleCalendarF.set(Calendar.MINUTE, timeM);
                        scheduleCalendarF.set(Calendar.SECOND, 0);
                        scheduleCalendarF.set(Calendar.MILLISECOND, 0);
                        if (scheduleCalendarF.before(Calendar.getInstance()))
                            scheduleCalendarF.add(Calendar.DAY_OF_MONTH, 1);

                        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        alarmManager.setAlarmClock(
                                new AlarmManager.AlarmClockInfo(scheduleCalendarF.getTimeInMillis(),
                                        pendingIntent), pendingIntent);
                    }
                }

                // set stream volume
                if((schedule.mode == 0 ||
                        schedule.mode == 1 ||
                        schedule.mode == 4) &&
                        schedule.volumeMode == 2) {
                    // Reached only for modes 0, 1 and 4 with volumeMode 2; for mode 0 or 1 this
                    // also requires that the station lookup above succeeded.
                    int volume = Schedule.volumePercent(schedule.volume);
                    // A setting of 0% also mutes the stream through ADJUST_MUTE on API 23 and
                    // later, with the volume UI shown.
                    if(volume == 0 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                        audioManager.adjustStreamVolume (AudioManager.STREAM_MUSIC,
                                AudioManager.ADJUST_MUTE, AudioManager.FLAG_SHOW_UI);
                    int additionsVolume = 0;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)
                        additionsVolume = MusicStreamVolume.getMin(audioManager);
                    // Same rounding term as in triggerAlarm, but the percentage is taken of the
                    // full maximum and the floor index is then added. With a floor of 0, a maximum
                    // of 15 at 30% gives (450 + 13) / 100 = 4.
                    int smallIncrement = maxStreamVolume > 0 ? 200 / maxStreamVolume : 0;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            Math.max(additionsVolume, (maxStreamVolume * volume +
                                    Math.min(smallIncrement, 50)) / 100 + additionsVolume), // round
                            AudioManager.FLAG_SHOW_UI);
                }

                if(schedule.mode == 1) { // copy filename parameters to intent
                    playbackServiceIntent.putExtra("recordingsFileNameMode", schedule.fileNameMode);
                    playbackServiceIntent.putExtra("recordingsFileNameParts", schedule.fileNameParts);
                    playbackServiceIntent.putExtra("recordingsGrouping", schedule.grouping);
                    playbackServiceIntent.putExtra("scheduleTitle", schedule.title);
                }

                // Mode 2 passes the current station to setStation with 0 in place of the 1 used
                // when starting playback.
                if(schedule.mode == 2) {
                    Player.loadCurrentStation(context);
                    Player.setStation(context, Player.currentStation, null, 0, true, false);
                }

                // Muting applies only to modes 1 and 4 with volumeMode 1, and the flag is passed
                // to the service either way.
                boolean mute = (schedule.mode == 1 || schedule.mode == 4) &&
                        schedule.volumeMode == 1;
                playbackServiceIntent.putExtra("mute", mute);
                // mode 4 only starts the service when muted
                if(schedule.mode != 4 || mute) {
                    // A foreground start is used only from API 26 and only for unmuted modes other
                    // than 2 and 3. Every other start uses startService, and an
                    // IllegalStateException from it is swallowed, so that start is skipped.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O &&
                            schedule.mode != 2 &&
                            schedule.mode != 3 &&
                            !mute)
                        androidx.mediarouter.app.ServiceStarter.startForeground(context, playbackServiceIntent);
                    else {
                        try {
                            context.startService(playbackServiceIntent);
                        } catch (IllegalStateException ignored) {}
                    }
                }

                StateNotifier.notifyChanged(2, false);
                // Shown whenever the trigger gets this far, even when mode 4 started no service.
                // Example text: the schedule title, a colon, then the mode's string.
                Toast.makeText(context, String.format("%s: %s", schedule.title,
                        context.getString(Schedule.modeStringId(schedule.mode))),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Runs when a schedule's stop broadcast fires. Extras missing from the intent arrive here as
     * station 0, mode 2 and volume −1.
     */
    public static void stopStation(Context context, int stationId, String scheduleTitle,
                                   int mode, int volume) {
        // Station 0 means there is nothing to stop.
        if(stationId == 0) return;

        Player.loadCurrentStation(context);
        Station station = Player.currentStation;
        // Nothing happens if the user has since switched to another station. A null current
        // station passes this check, and the stop goes ahead.
        if(station != null && station.id != stationId) return;

        int stringId = Schedule.modeStringId(mode);

        // Mode 3 skips this call and leaves the handling to PlaybackService through the mode
        // extra.
        if(mode == 2)
            Player.setStation(context, station, null, 0, true, false);

        Intent serviceIntent = new Intent(context, PlaybackService.class);
        serviceIntent.putExtra("command", 4);
        serviceIntent.putExtra("mode", mode);
        serviceIntent.putExtra("stopStationId", stationId);

        try {
            context.startService(serviceIntent);
        } catch (IllegalStateException ignored) {}

        // A negative volume leaves the stream alone; otherwise the value is capped at the stream's
        // current maximum.
        if(volume >= 0) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    Math.min(volume, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)),
                    0);
        }

        StateNotifier.notifyChanged(2, true);
        Toast.makeText(context, String.format("%s: %s", scheduleTitle, context.getString(stringId)),
                Toast.LENGTH_LONG).show();
    }

    /**
     * Runs when the sleep timer broadcast fires. It passes the current station to setStation with
     * 0, discards the player's handler thread, ends any cast session, sends command 5 to
     * PlaybackService and shows a toast.
     */
    public static void stopSleepTimer(Context context) {
        SleepTimer.cancel(context, true);
        Player.loadCurrentStation(context);
        Station station = Player.currentStation;
        Player.setStation(context, station, null, 0, true, false);

        // Pending callbacks are removed before the thread quits, and both statics are nulled so
        // the check fails on a later call.
        if(Player.handler != null) {
            Player.handler.removeCallbacksAndMessages(null);
            Player.handler = null;
            Player.handlerThread.quit();
            Player.handlerThread = null;
        }

        CastStateManager castStateManager = null;
        // An exception from getInstance is treated as having no cast session, and the end call is
        // skipped.
        try {
            castStateManager = CastStateManager.getInstance();
        } catch (Exception ignored) {}
        if (castStateManager != null)
            castStateManager.getSession().end(true);

        Intent serviceIntent = new Intent(context, PlaybackService.class);
        serviceIntent.putExtra("command", 5);

        // startService can throw IllegalStateException when the app may not start a service from
        // the background; it is swallowed here and the toast still shows.
        try {
            context.startService(serviceIntent);
        } catch(IllegalStateException ignored) {}

        Toast.makeText(context, R.string.msg_stopped_by_sleep_timer,
                Toast.LENGTH_LONG).show();
    }

    /**
     * Disabled entries are skipped. Each enabled alarm and schedule gets the same
     * register(context, false, false) call used after a repeating alarm fires.
     */
    public static void disableAllAlarms(Context context) {
        for(Alarm alarm : Alarm.loadAll(context))
            if(alarm.enabled)
                alarm.register(context, false, false);

        for(Schedule schedule : Schedule.loadAll(context))
            if(schedule.enabled)
                schedule.register(context, false, false);
    }

    public final void handleIntent(Context context, Intent intent) {
        String action = intent.getAction();

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        // Created once per process; the same lock is reused for later deliveries.
        if(wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "vradio:ar.rwl");
            wakeLock.setReferenceCounted(false);
        }

        try {
            // The 12-second timeout bounds how long the lock can be held. The finally block
            // releases it as soon as the dispatched handler returns.
            wakeLock.acquire(12000);
            switch (action) {
                case "com.solnera.vradio.wakeUpTimer":
                    // A missing isSnoozed extra means a normal delivery.
                    triggerAlarm(context, powerManager, intent.getIntExtra("alarmId", 111),
                            intent.getBooleanExtra("isSnoozed", false));
                    break;
                case "com.solnera.vradio.wakeUpTimerF":
                    // Delivered by the automatic stop that triggerAlarm registers. Command 10 goes
                    // to PlaybackService with the alarm id and forceStopPlayback set.
                    int alarmId = intent.getIntExtra("alarmId", 111);
                    Intent stopAlarmIntent = new Intent(context, PlaybackService.class);
                    stopAlarmIntent.putExtra("command", 10);
                    stopAlarmIntent.putExtra("alarmId", alarmId);
                    stopAlarmIntent.putExtra("forceStopPlayback", true);
                    try {
                        context.startService(stopAlarmIntent);
                    } catch (IllegalStateException ignored) {}
                    break;
                case "com.solnera.vradio.schedule":
                    triggerSchedule(context, powerManager,
                            intent.getIntExtra("scheduleId", 0));
                    break;
                // Mode 2 and volume −1 are the fallbacks when the stop broadcast lacks these
                // extras.
                case "com.solnera.vradio.scheduleF":
                    stopStation(context, intent.getIntExtra("stopStationId", 0),
                            intent.getStringExtra("scheduleTitle"),
                            intent.getIntExtra("mode", 2),
                            intent.getIntExtra("volume", -1));
                    break;
                case "com.solnera.vradio.sleepTimer":
                    stopSleepTimer(context);
                    break;
                // Boot, package replacement and clock or time-zone changes all lead to the same
                // pass over every enabled alarm and schedule.
                case "android.intent.action.MY_PACKAGE_REPLACED":
                case "android.intent.action.LOCKED_BOOT_COMPLETED":
                case "android.intent.action.BOOT_COMPLETED":
                case "android.intent.action.TIME_SET":
                case "android.intent.action.TIMEZONE_CHANGED":
                    disableAllAlarms(context);
                    break;
            }
        } finally {
            wakeLock.release();
        }
    }

    /**
     * Runs the whole dispatch synchronously inside onReceive.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        handleIntent(context, intent);
    }
}
