/*
 * Handles every scheduled broadcast of the radio player: wake-up alarms, their auto-stop,
 * recording/playback schedules, their stop time, the sleep timer, and system time, boot and update
 * events that require all alarms to be registered again. onReceive holds a shared partial wake
 * lock while it dispatches on the intent action to one of the static run/stop methods. Each of
 * these reads its settings, may change stream volume and start a station through StationPlayer,
 * and then hands an Intent with a numeric "command" extra to PlaybackService. Alarm and schedule
 * starts also register a follow-up broadcast to this receiver, through AlarmManager, that stops
 * playback later.
 */
package receivers;

import app.ui.DisplayApi;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;
import android.widget.Toast;

import com.solnera.vradio.PlaybackService;
import com.solnera.vradio.R;

import session.PlayerSession;

import app.playback.StationPlayer;
import app.playback.StationRepository;
import app.playback.AdTimer;

import java.util.ArrayList;
import java.util.Calendar;

import app.model.Schedule;
import app.model.Station2;
import app.model.AlarmSettings;
import app.model.SleepTimer;

import app.playback2.AudioFocusHelper;

import media.MediaSessionHolder;

public final class AlarmReceiver extends BroadcastReceiver {
    /**
     * Created once on the first broadcast and shared by every later onReceive call.
     */
    public static PowerManager.WakeLock wakeLock = null;

    /**
     * Starts a wake-up alarm: updates its stored state, checks the day and time window, raises the
     * volume, starts the station and the service, and may arm an auto-stop broadcast.
     */
    public static void runAlarm(Context context, PowerManager manager, int id, boolean snoozed) {
        int hour, minute;
        AlarmSettings alarm = AlarmSettings.getAlarm(context, id); if (alarm == null) return;

        // The trailing else pairs with "if (alarm.enabled)", so a disabled alarm that is not
        // snoozed stops here. A repeating alarm is registered for its next occurrence before the
        // day check below, so the chain continues even on days it does not ring.
        if (snoozed) AlarmSettings.cancelAlarm(context);
        else if (alarm.enabled)
            if (alarm.repeating) alarm.schedule(context, false, false);
            else {alarm.setEnabled(context, false); AlarmSettings.notifyListeners(id);}
        else return;

        // Sunday (1) maps to (1+5)%7 = 6 and Monday (2) maps to 0.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // day index with Monday = 0
        int dow = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        if (!snoozed && alarm.repeating && !alarm.days[dow]) return;

        // A difference between 90 and 1350 minutes (1440 - 90) is rejected, so times within 90
        // minutes across midnight still pass. For example, an alarm set for 23:50 (1430) that
        // fires at 00:10 (10) gives a difference of 1420 and rings.
        int cMinutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE),
                aMinutes = alarm.hour * 60 + alarm.minute,
                minutes = Math.abs(cMinutes - aMinutes);
        // ignore alarms firing more than 90 minutes away from their set time
        if (!snoozed && minutes > 90 && minutes < 1350) return;

        // No alarm rings while the device is in car UI mode. Any failure in this lookup, such as a
        // missing service, is ignored and the alarm goes ahead.
        try {
            UiModeManager uiManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
            if (uiManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_CAR) return;
        } catch (Exception ignored) {}

        // Turns the screen on and holds it for at most 12 seconds. ON_AFTER_RELEASE keeps it lit
        // briefly after the timeout.
        PowerManager.WakeLock awl = manager.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "vradio:ar.awl");
        awl.acquire(12000);

        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        int volStep = AlarmSettings.stepToVolume(alarm.volumeStep);

        int streamType = AudioManager.STREAM_MUSIC;
        int min = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)?
                DisplayApi.getMinStreamVolume(audioManager): 0;
        int range = audioManager.getStreamMaxVolume(streamType) - min;
        // The formula treats volStep as a percentage of the usable range and adds a small rounding
        // bias of 200/range, capped at 50. With range 15 and volStep 50: (750 + 13) / 100 = 7,
        // plus min.
        int vol = (range * volStep + Math.min((range > 0)? 200/range: 0, 50)) / 100 + min;
        // The floor is min, or 1 when min is 0, so the alarm never sets the stream fully silent.
        audioManager.setStreamVolume(streamType, Math.max((min == 0)?1:min, vol), 0);

        // The same calculation is repeated for the alarm stream, so both streams end at the same
        // share of their range.
        streamType = AudioManager.STREAM_ALARM;
        min = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)?
                DisplayApi.getMinStreamVolume(audioManager): 0;
        range = audioManager.getStreamMaxVolume(streamType) - min;
        vol = (range * volStep + Math.min((range > 0)? 200/range: 0, 50)) / 100 + min;
        audioManager.setStreamVolume(streamType, Math.max((min == 0)?1:min, vol), 0);

        Intent intent = new Intent(context, PlaybackService.class);
        intent.putExtra("command", 3);
        intent.putExtra("alarmId", id);
        intent.putExtra("alarmMode", alarm.mode);
        intent.putExtra("alarmTitle", alarm.title);
        intent.putExtra("snoozeDuration", alarm.postponeDuration);

        // Only modes 0 and 1 play a station. For other modes the service receives the alarm extras
        // without a station.
        boolean withStation = (alarm.mode == 0) || (alarm.mode == 1);
        if (withStation) {
            Station2 station = StationRepository.getInstance(context).
                    getStation(context, alarm.stationId);
            // A station id of 0 from the repository counts as not found, and the alarm falls back
            // to the last stored current station.
            if (station.stationId == 0) {
                StationPlayer.loadPreferences(context); station = StationPlayer.currentStation;
            }
            // The station extras are added only when a station was resolved. Otherwise the service
            // gets command 3 without them.
            if (station != null && station.stationId != 0) {
                StationPlayer.playStation(context, station, null, 1, true, false);
                intent.putExtra("station", station);
                Bitmap image = Station2.loadImageFile(station.stationId, context, station.imageVersion);
                intent.putExtra("image", image);
                intent.putExtra("isFavorite", StationRepository.getInstance(context).
                        isFavorite(station, null));
                intent.putExtra("hasPrevious", StationPlayer.hasPreviousStation(context));
                intent.putExtra("hasNext", StationPlayer.hasNextStation(context));
                intent.putExtra("fi", alarm.fadeInDuration);
                intent.putExtra("continuePlayback", alarm.continuePlayback);
            }
        }

        // auto stop: 1 = after a duration, 2 = at a fixed time
        if (!snoozed && (alarm.autoStopMode == 1 || alarm.autoStopMode == 2)) {
            // The stop time counts from the set alarm time, not from when it actually fired. 7:45
            // plus 1 h 30 min gives hour 8 and minute 75, which becomes (8 + 1) % 24 = 9 and 75 %
            // 60 = 15, so 9:15.
            if (alarm.autoStopMode == 1) {
                hour = alarm.hour + alarm.autoStopHours;
                minute = alarm.minute + alarm.autoStopMinutes;
                hour = (hour + minute / 60) % 24; minute %= 60;
            } else {
                hour = alarm.stopHour;
                minute = alarm.stopMinute;
            }
            Intent fIntent = new Intent("com.solnera.vradio.wakeUpTimerF", null,
                    context, AlarmReceiver.class);
            fIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fIntent.putExtra("alarmId", alarm.id);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // FLAG_IMMUTABLE
                flags |= 67108864;
            }

            // The alarm id is the request code. Together with the fixed action, each alarm has one
            // stop PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras on every new run.
            PendingIntent stopIntent = PendingIntent.getBroadcast(context,
                    alarm.id, fIntent, flags);
            Calendar fs = Calendar.getInstance();
            fs.set(Calendar.HOUR_OF_DAY, hour);
            fs.set(Calendar.MINUTE, minute);
            fs.set(Calendar.SECOND, 0);
            fs.set(Calendar.MILLISECOND, 0);
            // A stop time already past today, such as a fixed stop earlier than the wake time, is
            // moved to the next day.
            if (fs.before(Calendar.getInstance())) fs.add(Calendar.DAY_OF_MONTH, 1);

            long stopTime = fs.getTimeInMillis();
            AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

            AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(stopTime, stopIntent);
            // setAlarmClock fires even in Doze, so the stop arrives on time while the device
            // sleeps.
            am.setAlarmClock(info, stopIntent);

            long diff = stopTime - System.currentTimeMillis();
        }

        // From Android 8, starting a service from the background needs a foreground start, so
        // these versions go through the helper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            AudioFocusHelper.startForegroundService(context, intent);
        else context.startService(intent);
        AdTimer.tickActivities(2, false);
    }

    /**
     * Starts a schedule: it has the same enable, day and 90-minute checks as runAlarm, but no
     * snooze. It then plays, records or stops according to schedule.mode and may arm a stop
     * broadcast.
     */
    public static void runSchedule(Context context, PowerManager manager, int id) {
        Schedule schedule = Schedule.getById(context, id); if (schedule == null) return;
        if (!schedule.enabled) return;
        if (schedule.repeating) schedule.schedule(context, false, false);
        else {schedule.setEnabled(context, false); Schedule.notifyChanged(id);}

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // day index with Monday = 0
        int dow = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        if (schedule.repeating && !schedule.days[dow]) return;

        int cMinutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE),
                aMinutes = schedule.hour * 60 + schedule.minute,
                minutes = Math.abs(cMinutes - aMinutes);
        if ((minutes > 90) && (minutes < 1350)) return;

        try {
            UiModeManager uiManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
            if (uiManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_CAR) return;
        } catch (Exception ignored) {}

        PowerManager.WakeLock swl = manager.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "vradio:ar.swl");
        swl.acquire(12000);

        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        int maxV = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        Intent intent = new Intent(context, PlaybackService.class);
        intent.putExtra("command", 4);
        intent.putExtra("mode", schedule.mode);

        if ((schedule.mode == 0) || (schedule.mode == 1)) {
            int stationId = schedule.stationId;
            Station2 station = StationRepository.getInstance(context).
                    getStation(context, stationId);
            // The schedule stops here if the stored station cannot be found or resolves to a
            // different id. The wake lock acquired above still expires after its timeout.
            if ((station.stationId == 0) || (station.stationId != stationId)) return;

            StationPlayer.playStation(context, station, null, 1, true, false);
            intent.putExtra("station", station);
            intent.putExtra("image", Station2.loadImageFile(stationId, context, station.imageVersion));
            intent.putExtra("isFavorite", StationRepository.getInstance(context).isFavorite(station, null));
            intent.putExtra("hasPrevious", StationPlayer.hasPreviousStation(context));
            intent.putExtra("hasNext", StationPlayer.hasNextStation(context));

            // This music volume is read before the volume block below changes it, so stop volume
            // mode 1 restores the volume that was set before the schedule started.
            int cv = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (schedule.isPlayMode()) {
                int stopHour, stopMinute;
                // stop mode: 1 = after a duration, 2 = at a fixed time
                switch (schedule.stopMode) {
                    case 1:
                        int hour = schedule.hour + schedule.stopDurationHours;
                        int minute = schedule.minute + schedule.stopDurationMinutes;
                        stopHour = (hour + minute / 60) % 24;
                        stopMinute = minute % 60;
                        break;

                    case 2:
                        stopHour = schedule.stopHour;
                        stopMinute = schedule.stopMinute;
                        break;

                    default:
                        stopHour = stopMinute = 0;
                        break;
                }

                if ((schedule.stopMode == 1) || (schedule.stopMode == 2)) {
                    Intent stopIntent = new Intent("com.solnera.vradio.scheduleF", null,
                            context, AlarmReceiver.class);
                    stopIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    stopIntent.putExtra("stopStationId", stationId);
                    stopIntent.putExtra("scheduleTitle", schedule.title);
                    // The stop broadcast carries mode 3 when the schedule has a stop condition and
                    // continues playback, and mode 2 otherwise. stopScheduled passes this value on
                    // to the service.
                    stopIntent.putExtra("mode",
                            (schedule.hasStopCondition() && schedule.continuePlayback)?
                            3: 2
                    );
                    // -1 means stopScheduled leaves the volume unchanged. Mode 2 scales the step
                    // to the stream maximum: a step of 40 with maxV 15 gives 40 * 15 / 100 = 6.
                    int volume = -1;
                    switch (schedule.stopVolumeMode) {
                        case 1:
                            volume = cv;
                            break;
                        case 2:
                            volume = Schedule.stepToVolume(schedule.stopVolumeStep);
                            volume = Math.max(0, volume * maxV / 100);
                            break;
                    }
                    stopIntent.putExtra("volume", volume);
                    int flags = PendingIntent.FLAG_UPDATE_CURRENT;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // FLAG_IMMUTABLE
                        flags |= 67108864;
                    }

                    // The schedule id is the request code, so each schedule keeps one pending stop
                    // broadcast.
                    PendingIntent pStopIntent = PendingIntent.getBroadcast(context,
                            schedule.id, stopIntent, flags);
                    Calendar fs = Calendar.getInstance();
                    fs.set(Calendar.HOUR_OF_DAY, stopHour);
                    fs.set(Calendar.MINUTE, stopMinute);
                    fs.set(Calendar.SECOND, 0);
                    fs.set(Calendar.MILLISECOND, 0);
                    if (fs.before(Calendar.getInstance())) fs.add(Calendar.DAY_OF_MONTH, 1);

                    long time = fs.getTimeInMillis();
                    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(time, pStopIntent);
                    am.setAlarmClock(info, pStopIntent);
                }
            }
        }

        // Only modes 0, 1 and 4 with volumeMode 2 set a fixed volume. FLAG_SHOW_UI shows the
        // system volume bar.
        if (((schedule.mode == 0) || (schedule.mode == 1) ||
                (schedule.mode == 4)) && (schedule.volumeMode == 2)) {
            int volStep = Schedule.stepToVolume(schedule.volumeStep);
            int streamType = AudioManager.STREAM_MUSIC;

            // On Android 6 and later, a zero step also mutes the stream. Flag 1 is FLAG_SHOW_UI.
            if ((volStep == 0) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M))
                audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_MUTE, 1);
            int min = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)?
                    DisplayApi.getMinStreamVolume(audioManager): 0;
            // This uses the whole maxV instead of max minus min and then adds min, so the floor
            // here is min rather than 1. With maxV 15 and step 0: (0 + 13) / 100 = 0, so the
            // result is min.
            int vol = (maxV * volStep + Math.min((maxV > 0)? 200 / maxV: 0, 50)) / 100 + min;
            audioManager.setStreamVolume(streamType, Math.max(min, vol),
                    AudioManager.FLAG_SHOW_UI);
        }
        if (schedule.mode == 1) {
            intent.putExtra("recordingsFileNameMode", schedule.recordingsFileNameMode);
            intent.putExtra("recordingsFileNameParts", schedule.recordingsFileNameParts);
            intent.putExtra("recordingsGrouping", schedule.recordingsGrouping);
            intent.putExtra("scheduleTitle", schedule.title);
        }
        // Mode 2 acts on the stored current station rather than on the schedule's station.
        if (schedule.mode == 2) {
            StationPlayer.loadPreferences(context);
            Station2 station = StationPlayer.currentStation;
            StationPlayer.playStation(context, station, null, 0, true, false);
        }

        // Modes 1 and 4 with volumeMode 1 are flagged to the service as muted.
        boolean mute = ((schedule.mode == 1) || (schedule.mode == 4)) &&
                (schedule.volumeMode == 1);
        intent.putExtra("mute", mute);
        // Mode 4 without mute starts no service at all.
        if (schedule.mode != 4 || mute) {
            // The foreground start is used only for playing modes that are not muted. Other starts
            // use startService, and an IllegalStateException from the background-start limits is
            // dropped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    (schedule.mode != 2) && (schedule.mode != 3) && !mute) {
                AudioFocusHelper.startForegroundService(context, intent);
            } else {
                try {context.startService(intent);}
                catch (IllegalStateException ignored) {}
            }
        }
        AdTimer.tickActivities(2, false);
        Toast.makeText(context, schedule.title + ": " +
                        context.getString(Schedule.getModeNameRes(schedule.mode)),
                Toast.LENGTH_LONG).show();
    }

    /**
     * Handles a schedule's stop broadcast. It tells the service to stop and can restore a volume.
     */
    public static void stopScheduled(Context context, int stationId, String title, int mode, int volume) {
        if (stationId == 0) return;
        StationPlayer.loadPreferences(context);
        Station2 station = StationPlayer.currentStation;
        // If the user has since switched to another station, nothing is stopped. When no current
        // station is stored, the stop still goes ahead.
        if (station != null && station.stationId != stationId) return;
        int resId = Schedule.getModeNameRes(mode);
        if (mode == 2)
            StationPlayer.playStation(context, station, null, 0, true, false);
        Intent intent = new Intent(context, PlaybackService.class);
        intent.putExtra("command", 4);
        intent.putExtra("mode", mode);
        intent.putExtra("stopStationId", stationId);
        try {context.startService(intent);}
        catch (IllegalStateException ignored) {}

        if (volume >= 0) {
            AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            // The volume is clamped to the current stream maximum, because the value was computed
            // when the stop was armed.
            volume = Math.min(volume, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
        AdTimer.tickActivities(2, true);
        Toast.makeText(context, title + ": " + context.getString(resId), Toast.LENGTH_LONG).show();
    }

    /**
     * Ends the sleep timer: clears its state, updates playback of the current station, drops the
     * cache worker and sends command 5 to the service.
     */
    public static void runSleepTimer(Context context) {
        SleepTimer.cancelSleepTimer(context, true);
        StationPlayer.loadPreferences(context);
        StationPlayer.playStation(context,
                StationPlayer.currentStation, null, 0, true, false);

        if (StationPlayer.cacheHandler != null) {
            // Pending cache work is discarded before the thread quits, so no queued message runs
            // after the static fields are cleared.
            StationPlayer.cacheHandler.removeCallbacksAndMessages(null);
            StationPlayer.cacheHandler = null;
            StationPlayer.cacheThread.quit(); StationPlayer.cacheThread = null;
        }

        PlayerSession session = null;
        // A failure to get the session is treated the same as having no session.
        try {session = PlayerSession.getActiveSession();} catch (Exception ignored) {}
        if (session != null) {
            session.getController().setActive(true);
        }
        Intent intent = new Intent(context, PlaybackService.class);
        intent.putExtra("command", 5);

        MediaSessionHolder.startService(context, intent, false);
        Toast.makeText(context, R.string.text_sleep_timer_over, Toast.LENGTH_LONG).show();
    }

    /**
     * AlarmManager registrations do not survive a reboot, and wall-clock targets shift after a
     * time or zone change. This method registers every enabled alarm and schedule again.
     */
    public static void rescheduleAll(Context context) {
        ArrayList<AlarmSettings> alarms = AlarmSettings.getAllAlarms(context);
        for (int i = 0; i < alarms.size(); i++) {
            AlarmSettings alarm = alarms.get(i);
            if (alarm.enabled) alarm.schedule(context, false, false);
        }

        ArrayList<Schedule> schedules = Schedule.getAll(context);
        for (int i = 0; i < schedules.size(); i++) {
            Schedule s = schedules.get(i);
            if (s.enabled) s.schedule(context, false, false);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        // The lock is not reference-counted, so the single release in finally undoes any number of
        // acquires. The 12-second timeout is a backstop if a handler blocks.
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "vradio:ar.rwl");
            wakeLock.setReferenceCounted(false);
        }
        try {wakeLock.acquire(12000); action = intent.getAction();
            switch (action) {
                case "com.solnera.vradio.wakeUpTimer":
                    runAlarm(context, powerManager, intent.getIntExtra("alarmId",
                            111),
                            intent.getBooleanExtra("isSnoozed", false)); break;

                // Auto-stop of a wake-up alarm: the service gets command 10 with a forced playback
                // stop for this alarm id.
                case "com.solnera.vradio.wakeUpTimerF":
                    Integer ai = intent.getIntExtra("alarmId",
                            111);
                    Intent sai = new Intent(context, PlaybackService.class);
                    sai.putExtra("command", 10);
                    sai.putExtra("alarmId", ai); sai.putExtra("forceStopPlayback", true);
                    MediaSessionHolder.startService(context, sai, false);
                    break;

                case "com.solnera.vradio.schedule":
                    runSchedule(context, powerManager, intent.getIntExtra("scheduleId", 0));
                    break;

                case "com.solnera.vradio.scheduleF":
                    // Missing extras default to mode 2 and volume -1, which means the volume is
                    // left unchanged.
                    stopScheduled(context, intent.getIntExtra("stopStationId", 0),
                            intent.getStringExtra("scheduleTitle"),
                            intent.getIntExtra("mode", 2),
                            intent.getIntExtra("volume", -1));
                    break;

                case "com.solnera.vradio.sleepTimer":
                    runSleepTimer(context); break;

                case Intent.ACTION_TIMEZONE_CHANGED:
                case Intent.ACTION_TIME_CHANGED:
                case Intent.ACTION_BOOT_COMPLETED:
                case Intent.ACTION_LOCKED_BOOT_COMPLETED:
                case Intent.ACTION_MY_PACKAGE_REPLACED:
                    rescheduleAll(context);
                    break;
            }
        } finally {wakeLock.release();}
    }
}
