package app.playback;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import artwork.ArtworkListener;

/**
 * The five-band equalizer and the volume boost, kept across starts: band gains in tenths of a
 * dB (-150..150) at FREQUENCIES, the boost in percent (cacheSize), named presets, and a preset
 * per station that autoMode 1 applies when the station starts.
 */
public final class EqualizerSettings {

    public static final int[] FREQUENCIES = {60, 230, 910, 3600, 14000};
    public static final ArrayList<ArtworkListener> LISTENERS = new ArrayList<>();
    public static EqualizerSettings instance;
    /** The activities that pass the preset and style modes on to the service (OutputListener). */
    public static final ArrayList listeners = new ArrayList();

    public final SharedPreferences prefs;
    public boolean enabled;
    public int[] bands = new int[5];
    public int cacheSize;
    public String presetName;
    public int presetMode;
    public int autoMode;

    public EqualizerSettings(Context context) {
        prefs = context.getSharedPreferences("equalizer", Context.MODE_PRIVATE);
        enabled = prefs.getBoolean("enabled", false);
        bands = parse(prefs.getString("bands", "0 0 0 0 0"));
        cacheSize = prefs.getInt("gain", 0);
        presetName = prefs.getString("preset", null);
        presetMode = prefs.getInt("presetMode", 0);
        autoMode = prefs.getInt("autoMode", 0);
    }

    public static synchronized EqualizerSettings getInstance(Context context) {
        if (instance == null) instance = new EqualizerSettings(context.getApplicationContext());
        return instance;
    }

    public static int[] parse(String text) {
        int[] gains = new int[5];
        String[] parts = text.trim().split(" ");
        for (int i = 0; i < 5 && i < parts.length; i++) gains[i] = Integer.parseInt(parts[i]);
        return gains;
    }

    public static String format(int[] gains) {
        StringBuilder text = new StringBuilder();
        for (int gain : gains) text.append(text.length() == 0 ? "" : " ").append(gain);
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
        bands = gains.clone();
        notifyChanged();
    }

    public final void setEnabled(Context context, boolean enabled) {
        this.enabled = enabled;
        notifyChanged();
    }

    public final void setPresetMode(int mode) {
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

    /** With autoMode 1, applies the preset chosen for the station, if one was. */
    public final void setDefaultPreset(int stationId) {
        if (autoMode != 1) return;
        String name = prefs.getString("station" + stationId, null);
        int[] gains = name == null ? null : getPresetGains(name);
        if (gains == null || Arrays.equals(gains, bands)) return;
        presetName = name;
        bands = gains;
        saveState();
        for (ArtworkListener listener : new ArrayList<>(LISTENERS)) listener.onSettingsLoaded();
    }

    public final List<String> getPresetNames() {
        String names = prefs.getString("presets", "");
        return names.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(names.split("\n")));
    }

    /** The gains of the named preset, or null. */
    public final int[] getPresetGains(String name) {
        String gains = prefs.getString("preset_" + name, null);
        return gains == null ? null : parse(gains);
    }

    /** Removes the saved presets; with all, the station choices too. */
    public final void resetPresets(boolean all) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String name : getPresetNames()) editor.remove("preset_" + name);
        editor.remove("presets");
        if (all) {
            for (String key : prefs.getAll().keySet()) {
                if (key.startsWith("station")) editor.remove(key);
            }
        }
        editor.apply();
    }
}
