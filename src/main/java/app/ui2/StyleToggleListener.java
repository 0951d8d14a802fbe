/*
 * Saves the state of one of two switches as a boolean preference, then refreshes the owning list's
 * matching toolbar icon and the app widgets. kind 0 writes the sort-style setting and any other
 * value writes the view-style setting.
 */
package app.ui2;

import android.widget.CompoundButton;

import app.prefs.Prefs;
import app.playback.WidgetUpdater;
import app.station.db.DeviceProtectedPreferences;
import app.media.effects.StringUtils;

public final class StyleToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    public final ItemListFragment owner;

    /**
     * Stores the kind that onCheckedChanged later reads to choose between the sort-style and
     * view-style preference.
     */
    public StyleToggleListener(ItemListFragment itemlistfragment, int i) {
        this.kind = i;
        this.owner = itemlistfragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        DeviceProtectedPreferences prefs;
        ItemListFragment itemlistfragment;
        switch (this.kind) {
            case 0:
                itemlistfragment = this.owner;
                prefs = Prefs.getInstance(compoundButton.getContext());
                // apply() stores the value in memory at once and writes it to disk in the
                // background, so the icon update on the next line already sees the new setting.
                prefs.preferences.edit().putBoolean("showSortStyleIcon", compoundButton.isChecked()).apply();
                itemlistfragment.updateSortIcon(itemlistfragment.T);
                WidgetUpdater.updateWidgets(compoundButton.getContext());
                return;
            default:
                itemlistfragment = this.owner;
                prefs = Prefs.getInstance(compoundButton.getContext());
                prefs.preferences.edit().putBoolean("showViewStyleIcon", compoundButton.isChecked()).apply();
                itemlistfragment.updateViewIcon(itemlistfragment.T);
                WidgetUpdater.updateWidgets(compoundButton.getContext());
                return;
        }
    }
}
