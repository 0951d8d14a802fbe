/*
 * Opens one editor on a DeviceProtectedPreferences file at construction and reuses it; apply and
 * save both write its pending edits asynchronously.
 */
package app.editing;

import android.content.SharedPreferences;

import app.station.db.DeviceProtectedPreferences;

/**
 * An open editor of one preferences file, with the file it edits.
 */
public final class PrefsEditor {
    /**
     * Typed as Object but always a SharedPreferences.Editor here; apply casts it back.
     */
    public final Object editor;
    public final Object store;

    public PrefsEditor(DeviceProtectedPreferences store) {
        this.store = store;
        this.editor = store.prefs.edit();
    }

    public final void apply() {
        ((SharedPreferences.Editor) editor).apply();
    }

    public final void save() {
        apply();
    }
}
