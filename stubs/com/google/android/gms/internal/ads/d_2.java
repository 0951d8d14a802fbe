package com.google.android.gms.internal.ads;

// Stand-in for two AlarmManager calls that the shrinker moved out of line into a Mobile Ads class:
// l = setExactAndAllowWhileIdle (RTC wakeup), r = setAlarmClock.
public class d_2 {
    public static void l(android.app.AlarmManager alarmManager, long triggerAtMillis, android.app.PendingIntent operation) {
        alarmManager.setExactAndAllowWhileIdle(android.app.AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
    }

    public static void r(android.app.AlarmManager alarmManager, long triggerAtMillis, android.app.PendingIntent operation) {
        alarmManager.setAlarmClock(new android.app.AlarmManager.AlarmClockInfo(triggerAtMillis, operation), operation);
    }
}
