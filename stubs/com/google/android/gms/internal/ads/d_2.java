package com.google.android.gms.internal.ads;

// Stand-in for two AlarmManager calls that the shrinker moved out of line into a Mobile Ads class:
// l = setExactAndAllowWhileIdle (elapsed-realtime wakeup, as its only caller, SleepTimer, passes elapsedRealtime times), r = setAlarmClock.
public class d_2 {
    public static void l(android.app.AlarmManager alarmManager, long triggerAtMillis, android.app.PendingIntent operation) {
        // The alarm type is fixed to ELAPSED_REALTIME_WAKEUP here;
        // AlarmManager.setExactAndAllowWhileIdle takes it as an argument.
        alarmManager.setExactAndAllowWhileIdle(android.app.AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, operation);
    }

    public static void r(android.app.AlarmManager alarmManager, long triggerAtMillis, android.app.PendingIntent operation) {
        alarmManager.setAlarmClock(new android.app.AlarmManager.AlarmClockInfo(triggerAtMillis, operation), operation);
    }
}
