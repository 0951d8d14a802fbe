/*
 * One shared instance, made by getInstance with the application context, reads its state from the
 * "equalizer" preferences and takes its database from CollectionRepository. Every change goes
 * through saveState, so the preferences stay current, and then LISTENERS (ArtworkListener) or
 * listeners (OutputListener) are told. Each of those loops walks a copy, so a listener may
 * unregister while being told. Presets live in the EqPreset table and are looked up by name, and
 * reload drops presetName once its row is gone.
 */
package app.playback;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import artwork.ArtworkListener;

/**
 * The five-band equalizer and the volume boost, kept across starts: band gains in tenths of a
 * dB (-150..150) at FREQUENCIES, the boost in percent (cacheSize), named presets (EqPreset; gains
 * joined by commas, as StringUtils.joinInts stores them), and
 * the setting per output device or station (Config) that autoMode 1 applies when a station starts.
 */
public final class EqualizerSettings {

    /**
     * Centre frequencies in Hz of the five bands, in the same order as bands.
     */
    public static final int[] FREQUENCIES = {60, 230, 910, 3600, 14000};
    public static final ArrayList<ArtworkListener> LISTENERS = new ArrayList<>();
    public static EqualizerSettings instance;
    /** The activities that pass the preset and style modes on to the service (OutputListener). */
    public static final ArrayList listeners = new ArrayList();

    public final SharedPreferences prefs;
    public boolean enabled;
    /**
     * Setters here replace this array rather than writing into it, and arrays passed in are cloned
     * first.
     */
    public int[] bands = new int[5];
    public int cacheSize;
    public String presetName;
    public int presetMode;
    public int autoMode;
    /** The preset store; the output (presetMode 1) and station (autoMode 1) the setting is kept for. */
    public app.station.db.AppDatabase database;
    public String deviceName;
    /** The station whose Config setting autoMode 1 looks up; null when off or none. */
    public Integer autoSoundStationId;
    public int defaultPreset;

    public EqualizerSettings(Context context) {
        prefs = context.getSharedPreferences("equalizer", Context.MODE_PRIVATE);
        enabled = prefs.getBoolean("enabled", false);
        // The default uses spaces while format writes commas; parse accepts both.
        bands = parse(prefs.getString("bands", "0 0 0 0 0"));
        // The boost percent is stored under the "gain" key.
        cacheSize = prefs.getInt("gain", 0);
        presetName = prefs.getString("preset", null);
        presetMode = prefs.getInt("presetMode", 0);
        autoMode = prefs.getInt("autoMode", 0);
        // Creates the CollectionRepository singleton if it does not exist yet.
        database = CollectionRepository.getInstance(context).database;
    }

    public static synchronized EqualizerSettings getInstance(Context context) {
        if (instance == null) instance = new EqualizerSettings(context.getApplicationContext());
        return instance;
    }

    public static int[] parse(String text) {
        int[] gains = new int[5];
        // Splits on a space or a comma: "30,-20,0,0,150" gives {30, -20, 0, 0, 150}. Fewer than
        // five parts leave the rest at 0, and extra parts are ignored.
        String[] parts = text.trim().split("[ ,]");
        for (int i = 0; i < 5 && i < parts.length; i++) gains[i] = Integer.parseInt(parts[i]);
        return gains;
    }

    public static String format(int[] gains) {
        StringBuilder text = new StringBuilder();
        // Example: {30, -20, 0, 0, 150} becomes "30,-20,0,0,150", with no comma before the first
        // value.
        for (int gain : gains) text.append(text.length() == 0 ? "" : ",").append(gain);
        return text.toString();
    }

    public final void saveState() {
        prefs.edit().putBoolean("enabled", enabled).putString("bands", format(bands)).putInt("gain", cacheSize)
                .putString("preset", presetName).putInt("presetMode", presetMode).putInt("autoMode", autoMode).apply();
    }

    public final void notifyChanged() {
        saveState();
        for (ArtworkListener listener : new ArrayList<>(LISTENERS)) listener.onSettingsChanged();
    }

    public final void setGains(int[] gains) {
        // Cloned so later changes to the caller's array do not alter the saved gains.
        bands = gains.clone();
        notifyChanged();
    }

    public final void setEnabled(Context context, boolean enabled) {
        this.enabled = enabled;
        notifyChanged();
        for (Object listener : new ArrayList<>(listeners)) ((player.OutputListener) listener).onEqualizerSwitched(enabled, bands);
    }

    public final void setPresetMode(int mode) {
        // The mode is always saved, but OutputListeners are told only when it actually changed.
        boolean changed = presetMode != mode;
        presetMode = mode;
        saveState();
        for (Object listener : changed ? new ArrayList<>(listeners) : new ArrayList<>()) ((player.OutputListener) listener).onOutputModeChanged();
    }

    public final void setAutoMode(int mode) {
        boolean changed = autoMode != mode;
        autoMode = mode;
        saveState();
        for (Object listener : changed ? new ArrayList<>(listeners) : new ArrayList<>()) ((player.OutputListener) listener).onStreamModeChanged();
    }

    /** With autoMode 1, applies the preset (or gains) kept for the station in Config, if any. */
    public final void setDefaultPreset(Integer stationId) {
        // Recorded before the checks, so turning autoMode off or passing null clears the
        // remembered station.
        autoSoundStationId = autoMode == 1 ? stationId : null;
        if (autoMode != 1 || stationId == null) return;
        String name = null;
        int[] gains = null;
        try (Cursor cursor = database.database.rawQuery("SELECT Preset, Gain FROM Config WHERE StationId = ? AND Enabled = 1",
                new String[]{String.valueOf(stationId)})) {
            // Only the first enabled row is used.
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
                // A named preset wins over the stored gains; a name whose preset was deleted
                // yields null, and then nothing is applied.
                gains = name != null ? getPresetGains(name) : cursor.isNull(1) ? null : parse(cursor.getString(1));
            }
        }
        // Returning when the gains equal the current bands spares listeners a reload that would
        // change nothing.
        if (gains == null || Arrays.equals(gains, bands)) return;
        presetName = name;
        bands = gains;
        saveState();
        // Listeners get onSettingsLoaded here, not onSettingsChanged.
        for (ArtworkListener listener : new ArrayList<>(LISTENERS)) listener.onSettingsLoaded();
    }

    public final List<String> getPresetNames() {
        ArrayList<String> names = new ArrayList<>();
        try (Cursor cursor = database.database.rawQuery("SELECT Name FROM EqPreset ORDER BY Name", new String[0])) {
            while (cursor.moveToNext()) names.add(cursor.getString(0));
        }
        return names;
    }

    /** The gains of the named preset, or null. */
    public final int[] getPresetGains(String name) {
        if (name == null) return null;
        try (Cursor cursor = database.database.rawQuery("SELECT Gain FROM EqPreset WHERE Name = ?", new String[]{name})) {
            return cursor.moveToFirst() ? parse(cursor.getString(0)) : null;
        }
    }

    /** Applies the named preset's gains and keeps its name. */
    public final void selectPreset(String name) {
        int[] gains = getPresetGains(name);
        // An unknown name clears presetName and keeps the current gains, yet listeners are still
        // told.
        presetName = gains == null ? null : name;
        if (gains != null) bands = gains;
        notifyChanged();
    }

    /** Stores the gains under the name (replacing a preset of that name); with select, applies it. */
    public final boolean savePreset(String name, int[] gains, boolean select) {
        ContentValues values = new ContentValues();
        values.put("Name", name);
        values.put("Gain", format(gains));
        // Replaces any preset with the same name; a negative row id means the write failed, and
        // nothing else changes.
        if (database.database.insertWithOnConflict("EqPreset", null, values, SQLiteDatabase.CONFLICT_REPLACE) < 0) return false;
        if (select) {
            presetName = name;
            // Cloned, so the live bands do not follow later changes to the caller's array.
            bands = gains.clone();
            notifyChanged();
        }
        return true;
    }

    /** After the presets changed: a preset that no longer exists is no longer named. */
    public final void reload(boolean notify) {
        // Looks the preset up again, so a name deleted from EqPreset is cleared before saving.
        if (presetName != null && getPresetGains(presetName) == null) presetName = null;
        saveState();
        if (notify) {
            for (ArtworkListener listener : new ArrayList<>(LISTENERS)) listener.onSettingsLoaded();
        }
    }

    /** Removes the saved presets; with all, the per-output and per-station settings too. */
    public final void resetPresets(boolean all) {
        database.database.delete("EqPreset", null, null);
        // Without all, the Config rows stay, and a station's row that names a removed preset then
        // applies nothing.
        if (all) database.database.delete("Config", null, null);
        reload(true);
    }
}
