/*
 * Seven independent public switches, all false until set; the backup code reads and writes them
 * directly, with no methods or checks.
 */
package app.playback;

/**
 * What a file backup writes or reads, as the settings' backup options set it: loaded = favourites,
 * changed = the user's stations, cancelled = saved titles, failed = alarm clocks, ready =
 * schedules, hidden = the audio configuration, pending = the preferences.
 */
public final class StatusFlags {
    public boolean loaded, changed, cancelled, failed, ready, hidden, pending;
}
