/*
 * Handles a checked-state change by running one of eight behaviours, chosen by the integer kind.
 * Each behaviour casts owner and target to the types it expects. Kinds 0 to 6 are matched
 * explicitly, and every other value falls to the default. Two behaviours persist state. Kind 5
 * rewrites the whole auto-play device address list from the shared in-memory set, and the default
 * rewrites the serialized shortcut array. Kinds 4 and 6 schedule or cancel an item through the
 * context of their owning adapter.
 */
package app.ui;

import app.adapter.DeviceTileAdapter;
import app.adapter.ItemAdapter;
import app.adapter.OptionType;
import app.adapter.StationAdapter;
import app.model.AlarmSettings;
import app.model.Schedule;
import app.prefs.Prefs;
import app.station.db.DeviceProtectedPreferences;
import app.editing.PrefsEditor;
import app.ui2.SleepTimerSettingsFragment;
import bluetooth.AutoPlayDevices;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.solnera.vradio.R;
import com.solnera.vradio.WidgetActivity;

import java.util.HashSet;
import java.util.Iterator;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Selects the branch in onCheckedChanged. If kind does not match the runtime types of owner
     * and target, the first cast in that branch throws ClassCastException.
     */
    public final int kind;
    public final Object owner;
    public final Object target;

    public CheckChangeListener(Object owner, int kind, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    /**
     * Always kind 1: owner is the radio button whose state is read, and target is the view that
     * contains the favorites view.
     */
    public CheckChangeListener(View target, AppCompatRadioButton owner) {
        kind = 1;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Object owner = this.owner;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                WidgetActivity widgetActivity = (WidgetActivity) owner;
                widgetActivity.setNavigationVisible((View) target, isChecked);
                return;
            case 1:
                ((View) target).findViewById(R.id.favorites).setVisibility(((AppCompatRadioButton) owner).isChecked() ? 0 : 8);
                return;
            case 2:
                ((ViewGroup) owner).setVisibility(((RadioButton) target).isChecked() ? 0 : 8);
                return;
            case 3:
                ((SleepTimerSettingsFragment) owner).refreshViews((View) target);
                return;
            case 4:
                // Takes the context from the adapter rather than from buttonView, so the owner
                // must be a StationAdapter whose context is set.
                Context context = ((StationAdapter) owner).context;
                AlarmSettings alarm = (AlarmSettings) target;
                if (isChecked) {
                    alarm.schedule(context, true, false);
                } else {
                    alarm.disable(context, false);
                }
                return;
            case 5:
                DeviceTileAdapter deviceTileAdapter = (DeviceTileAdapter) owner;
                String address = ((BluetoothDevice) target).getAddress();
                Context context2 = (Context) deviceTileAdapter.context;
                // the addresses are stored as one comma-separated preference
                if (isChecked) {
                    // The in-memory set is changed before it is joined, so the string written
                    // below includes this address. Adding an address that is already present
                    // leaves the set unchanged.
                    AutoPlayDevices.addresses.add(address);
                    PrefsEditor editor = Prefs.from(context2).edit();
                    HashSet addresses = AutoPlayDevices.addresses;
                    StringBuilder builder = new StringBuilder();
                    Iterator iterator = addresses.iterator();
                    // Joins the addresses with commas and no trailing separator. A set of {A, B}
                    // gives "A,B", a single entry gives "A", and an empty set leaves the builder
                    // empty.
                    if (iterator.hasNext()) {
                        while (true) {
                            builder.append((CharSequence) iterator.next());
                            if (!iterator.hasNext()) {
                                break;
                            }
                            builder.append((CharSequence) ",");
                        }
                    }
                    String joined = builder.toString();
                    ((SharedPreferences.Editor) editor.editor).putString("pref_key_auto_play_on_device_connection", joined);
                    editor.apply();
                } else {
                    // Removing an address that is not in the set changes nothing, but the full
                    // list is still rewritten.
                    AutoPlayDevices.addresses.remove(address);
                    PrefsEditor editor = Prefs.from(context2).edit();
                    HashSet addresses = AutoPlayDevices.addresses;
                    StringBuilder builder = new StringBuilder();
                    Iterator iterator = addresses.iterator();
                    if (iterator.hasNext()) {
                        while (true) {
                            builder.append((CharSequence) iterator.next());
                            if (!iterator.hasNext()) {
                                break;
                            }
                            builder.append((CharSequence) ",");
                        }
                    }
                    String joined = builder.toString();
                    ((SharedPreferences.Editor) editor.editor).putString("pref_key_auto_play_on_device_connection", joined);
                    editor.apply();
                }
                return;
            case 6:
                Context context3 = ((ItemAdapter) owner).context;
                Schedule schedule = (Schedule) target;
                // Same on/off pattern as kind 4: checking schedules the item and unchecking
                // cancels it, both through the adapter's context.
                if (isChecked) {
                    schedule.schedule(context3, true, false);
                } else {
                    schedule.cancel(context3, false);
                }
                return;
            default:
                // Every kind outside 0 to 6 lands here. The option's flag is changed in memory
                // before serialize() runs, so the saved string already reflects the new state.
                // Preferences come from the button's own context, not from the adapter's.
                DeviceTileAdapter deviceTileAdapter2 = (DeviceTileAdapter) owner;
                ((OptionType) target).enabled = isChecked;
                DeviceProtectedPreferences prefs = Prefs.get(buttonView.getContext());
                SharedPreferences.Editor edit = prefs.preferences.edit();
                edit.putString("npShortcutsArray", deviceTileAdapter2.serialize());
                edit.apply();
                return;
        }
    }
}
