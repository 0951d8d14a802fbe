/*
 * Wraps one SharedPreferences and reads typed values from it; each getter names its own key and
 * default, and several extra names return the same value. Writes go through a PrefsEditor made by
 * edit.
 */
package app.station.db;

import android.content.SharedPreferences;

import app.editing.PrefsEditor;

/**
 * One preferences file (in device-protected storage on API 24 and later) with the typed settings
 * that the screens and the service read from it.
 */
public final class DeviceProtectedPreferences {
    /**
     * The three fields point to the same object, so any of them reads the same file.
     */
    public final SharedPreferences prefs;
    public final SharedPreferences preferences;
    public final SharedPreferences sharedPreferences;

    public DeviceProtectedPreferences(SharedPreferences prefs) {
        this.prefs = prefs;
        this.preferences = prefs;
        this.sharedPreferences = prefs;
    }

    public final PrefsEditor edit() {
        // Each call makes a new editor and hands it this wrapper.
        return new PrefsEditor(this);
    }

    public final PrefsEditor newEditor() {
        return edit();
    }

    public final String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public final int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public final boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /** Whether media commands are taken while recording (true) or while not recording (false). */
    public final boolean isEnabled(boolean recording) {
        // The defaults differ when a key is missing: commands are off while recording and on
        // otherwise.
        return recording ? prefs.getBoolean("acceptMediaCommandsWhileRecording", false)
                : prefs.getBoolean("acceptMediaCommandsWhileNotRecording", true);
    }

    // 0 app folder, 1 public folder, 2 the folder picked by the user
    public final int getRecordingsMode() {
        return prefs.getInt("pref_key_save_recordings", 0);
    }

    public final int getShareMode() {
        // Returns the recordings setting under another name; there is no separate key.
        return getRecordingsMode();
    }

    public final String getSpecificRecordingsPath() {
        return prefs.getString("pref_specific_recordings_path", "");
    }

    public final String getRecordingsFolderUri() {
        return getSpecificRecordingsPath();
    }

    public final String getStorageUri() {
        return getSpecificRecordingsPath();
    }

    // 0 off; above 0 the UPnP service runs
    public final int getUpnpMode() {
        // getCastMode, getSourceMode, getStreamMode and getState below all read this same key.
        return prefs.getInt("pref_key_upnp_mode", 0);
    }

    public final int getCastMode() {
        return getUpnpMode();
    }

    public final int getSourceMode() {
        return getUpnpMode();
    }

    public final int getStreamMode() {
        return getUpnpMode();
    }

    public final int getState() {
        return getUpnpMode();
    }

    public final int getAdMode() {
        // getVersion returns this same value.
        return prefs.getInt("pref_key_ads_format", 0);
    }

    public final int getVersion() {
        return getAdMode();
    }

    public final int getCount() {
        // Three attempts when the key is missing.
        return prefs.getInt("pref_key_reconnection_attempts", 3);
    }

    public final int getReconnectionDuration() {
        // Defaults to 5; getReconnectionTimeout and getDurationMinutes return this same value.
        return prefs.getInt("pref_reconnection_attempts_duration", 5);
    }

    public final int getReconnectionTimeout() {
        return getReconnectionDuration();
    }

    public final int getDurationMinutes() {
        return getReconnectionDuration();
    }

    public final int getPrebufferingDuration() {
        return prefs.getInt("pref_prebuffering_duration", 2);
    }

    public final boolean isVolumeBarEnabled() {
        // Every value except "Nowhere" counts as enabled, including a missing key, which reads as
        // "NowPlaying".
        return !"Nowhere".equals(prefs.getString("pref_key_volume_bar", "NowPlaying"));
    }

    public final boolean isVolumeBarVisible() {
        return isVolumeBarEnabled();
    }

    // media buttons are obeyed while recording (true) or while not recording (false)
    public final boolean isMediaCommandEnabled(boolean recording) {
        String value = prefs.getString("pref_key_media_commands", "Always");
        // Example: with "Recording" stored, this is true while recording and false otherwise, and
        // "Always" gives true either way. This key is read separately from the two boolean keys
        // used by isEnabled.
        return "Always".equals(value) || (recording ? "Recording" : "NotRecording").equals(value);
    }
}
