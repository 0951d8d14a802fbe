/*
 * Callbacks keyed by alarm id for switch and station changes.
 */
package listeners;

/**
 * Told when an alarm is switched on or off, and when its station changes.
 */
public interface ItemListener {
    void onSwitchChanged(int alarmId);

    void onItemUpdated(int alarmId);
}
