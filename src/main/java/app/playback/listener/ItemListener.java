/*
 * Both callbacks pass only the schedule id; listeners look up the schedule's current state
 * themselves.
 */
package app.playback.listener;

/**
 * Told when a schedule is switched on or off, and when its settings change.
 */
public interface ItemListener {
    void onEnabledChanged(int scheduleId);

    void onScheduleChanged(int scheduleId);
}
