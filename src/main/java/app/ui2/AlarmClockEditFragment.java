/*
 * Edits one stored alarm, which onCreate loads from the alarmClockId argument. onCreateView fills
 * each row (title, enabled state, time, days, mode, station, continue-playback, fade, stop,
 * volume, snooze) from the alarm, wires its click handler, and registers the fragment with
 * DownloadManager and AlarmSettings.listeners; onDestroyView removes both registrations. Those
 * registrations drive the callbacks below, which refresh the station cover, the station name and
 * the enabled switch while a view exists. The station, continue-playback and fade rows are visible
 * only in modes 0 and 1.
 */
package app.ui2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.playback.listener.ImageDownloadListener;
import listeners.ItemListener;
import app.listeners.ItemToggleListener;
import app.media.effects.StringUtils;
import app.model.AlarmSettings;
import app.model.Station2;
import app.playback.DownloadManager;
import app.playback.StationRepository;
import app.playback2.Screen;
import app.ui.ActionClickListener;
import app.ui.DefaultClickListener;

import java.util.ArrayList;

import ui.Switch;
import com.solnera.vradio.R;

public final class AlarmClockEditFragment extends InsetFragment implements ImageDownloadListener, ItemListener, ItemToggleListener {
    /**
     * Stays null until onCreate; onCreateView returns no view while it is null.
     */
    public AlarmSettings alarm = null;
    /**
     * One shared instance, so onSwitchChanged can detach and reattach exactly the listener that
     * onCreateView set.
     */
    public final CheckedChangeDispatcher checkedChangeListener = new CheckedChangeDispatcher(this, 1);
    public boolean is24HourFormat;

    @Override
    public final int getPaddingViewId() {
        return R.id.alarm_edit_scroll;
    }

    @Override
    public final Rect getPaddingRect(Resources resources) {
        // Density is truncated before scaling: 2.75 gives 2, so 8 px on every side, and any
        // density below 1 gives 0 padding.
        int i = ((int) resources.getDisplayMetrics().density) * 4;
        return new Rect(i, i, i, i);
    }

    @Override
    public final Screen getScreen() {
        return Screen.AlarmClockEdit;
    }

    @Override
    public final String getTitle(Context context) {
        return context.getString(R.string.title_alarm_edit);
    }

    /**
     * Shows the given value as a volume percentage with the locale's percent sign, plus a warning.
     * For example 15 shows the low warning, 20 through 80 show no warning, and 81 shows the high
     * warning.
     */
    public final void updateHourLabel(View view, int i) {
        Object obj;
        TextView textView = (TextView) view.findViewById(R.id.volume_label);
        Character percentSign = StringUtils.getPercentSign();
        Object[] objArr = new Object[2];
        objArr[0] = Integer.valueOf(i);
        objArr[1] = percentSign;
        textView.setText(getString(R.string.volume_percent_value, objArr));
        TextView textView2 = (TextView) view.findViewById(R.id.alarm_edit_volume_warning);
        if (i < 20) {
            obj = getString(R.string.volume_low_warning);
        } else if (i <= 80) {
            obj = "";
        } else {
            obj = getString(R.string.volume_high_warning);
        }
        textView2.setText((CharSequence) obj);
        // 0 and 8 are View.VISIBLE and View.GONE, so the warning is hidden exactly when its text
        // is empty.
        textView2.setVisibility(i < 20 || i > 80 ? 0 : 8);
    }

    public final void updateAlarmImage(View view) {
        if (view != null) {
            Context context = view.getContext();
            // When the looked-up station has id 0, the cover is cleared and the no-station text is
            // shown instead of a name.
            Station2 station = StationRepository.getInstance(context).getStation(context, this.alarm.stationId);
            if (station.stationId != 0) {
                ((ImageView) view.findViewById(R.id.notification_cover)).setImageBitmap(station.getCachedBitmap(context));
                ((TextView) view.findViewById(R.id.notification_station_name)).setText(station.name);
                return;
            }
            ((ImageView) view.findViewById(R.id.notification_cover)).setImageBitmap(null);
            ((TextView) view.findViewById(R.id.notification_station_name)).setText(R.string.no_station_selected);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Read once here; the time labels and pickers use this value for the life of the fragment.
        this.is24HourFormat = DateFormat.is24HourFormat(getContext());
        // An absent id defaults to 0.
        this.alarm = AlarmSettings.getAlarm(getContext(), getArguments().getInt("alarmClockId", 0));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        if (this.alarm == null) {
            return null;
        }
        // Registered before inflation, so callbacks can arrive while getView() is null; the
        // handlers below check for that.
        DownloadManager.addListener(this);
        AlarmSettings.listeners.add(this);
        View view = inflater.inflate(R.layout.fragment_alarm_edit, group, false);
        if (view != null) {
            Context context = view.getContext();
            View view1 = view.findViewById(R.id.alarm_edit_song_row);
            View view2 = view.findViewById(R.id.alarm_edit_toggle_row);
            View view3 = view.findViewById(R.id.alarm_edit_fade_row);
            TextView view4 = (TextView) view.findViewById(R.id.alarm_edit_stop_value);
            TextView view5 = (TextView) view.findViewById(R.id.alarm_edit_title_value);
            view.findViewById(R.id.alarm_edit_title_row).setOnClickListener(new PopupOpener(this, view5, 3));
            view5.setText(this.alarm.title);
            Switch enabledSwitch = (Switch) view.findViewById(R.id.enabled_switch);
            // Detaching first keeps the initial setChecked from firing the shared listener.
            enabledSwitch.setOnCheckedChangeListener(null);
            enabledSwitch.setChecked(this.alarm.enabled);
            enabledSwitch.setOnCheckedChangeListener(this.checkedChangeListener);
            view.findViewById(R.id.alarm_edit_action_button).setOnClickListener(new DefaultClickListener(1));
            TextView view6 = (TextView) view.findViewById(R.id.alarm_edit_time_value);
            // Mode 0 opens the time picker; the stop label is passed as well.
            view.findViewById(R.id.alarm_edit_time_row).setOnClickListener(new ActionClickListener4(this, view6, view4, 0));
            view6.setText(StringUtils.formatTime(this.alarm.hour, this.alarm.minute, this.is24HourFormat));
            TextView view7 = (TextView) view.findViewById(R.id.alarm_edit_days_value);
            view.findViewById(R.id.alarm_edit_days_row).setOnClickListener(new PopupOpener(this, view7, 0));
            view7.setText(AlarmSettings.formatDays(context, this.alarm.repeating, this.alarm.days, false));
            TextView view8 = (TextView) view.findViewById(R.id.alarm_edit_mode_value);
            int mode = this.alarm.mode;
            // A mode other than 0 to 2 leaves the label's text from the layout.
            if (mode == 0) {
                view8.setText(R.string.alarm_mode_radio);
            } else if (mode == 1) {
                view8.setText(R.string.alarm_mode_radio_tone);
            } else if (mode == 2) {
                view8.setText(R.string.alarm_mode_tone);
            }
            // The mode popup receives its label and the three rows whose visibility depends on the
            // mode.
            view.findViewById(R.id.alarm_edit_mode_row).setOnClickListener(new PopupClickListener(this, view8, view1, view2, view3, 0));
            updateAlarmImage(view);
            int mode1 = this.alarm.mode;
            // For example mode 2 hides this row and the next two, while modes 0 and 1 show all
            // three.
            view1.setVisibility(mode1 == 0 || mode1 == 1 ? 0 : 8);
            view1.setOnClickListener(new ActionClickListener(this, 1));
            int mode2 = this.alarm.mode;
            view2.setVisibility(mode2 == 0 || mode2 == 1 ? 0 : 8);
            Switch button = (Switch) view.findViewById(R.id.alarm_edit_enabled_toggle);
            // Set before its listener is attached, so the initial value fires nothing.
            button.setChecked(this.alarm.continuePlayback);
            button.setOnCheckedChangeListener(new CheckedChangeDispatcher(this, 0));
            view2.setOnClickListener(new ToggleClickListener(button, 0));
            int mode3 = this.alarm.mode;
            view3.setVisibility(mode3 == 0 || mode3 == 1 ? 0 : 8);
            TextView view9 = (TextView) view.findViewById(R.id.alarm_edit_fade_value);
            view3.setOnClickListener(new PopupOpener(this, view9, 1));
            String quantityString;
            // A fade of 0 or less reads as none; 10 gives the seconds plural string filled with
            // 10.
            if (this.alarm.fadeInDuration > 0) {
                Resources resources = context.getResources();
                int count = this.alarm.fadeInDuration;
                quantityString = resources.getQuantityString(R.plurals.Nseconds, count, Integer.valueOf(count));
            } else {
                quantityString = context.getString(R.string.option_none);
            }
            view9.setText(quantityString);
            view.findViewById(R.id.alarm_edit_stop_row).setOnClickListener(new PopupOpener(this, view4, 2));
            view4.setText(this.alarm.getStopTimeText(context, this.is24HourFormat));
            view.findViewById(R.id.alarm_edit_volume_row).setOnClickListener(new ButtonClickListener2(this, 0, view));
            // The stored volume step is converted to a percentage before labelling.
            updateHourLabel(view, AlarmSettings.stepToVolume(this.alarm.volumeStep));
            TextView view11 = (TextView) view.findViewById(R.id.alarm_edit_snooze_value);
            view.findViewById(R.id.alarm_edit_snooze_row).setOnClickListener(new PopupOpener(this, view11, 4));
            Resources resources = context.getResources();
            int duration = this.alarm.postponeDuration;
            view11.setText(resources.getQuantityString(R.plurals.Nminutes, duration, Integer.valueOf(duration)));
        }
        applyInsets(view);
        return view;
    }

    @Override
    public final String getKey() {
        int i;
        Bundle bundle = getArguments();
        // With no arguments the key falls back to "0".
        if (bundle != null) {
            i = bundle.getInt("alarmClockId", 0);
        } else {
            i = 0;
        }
        return String.valueOf(i);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        DownloadManager.removeListener(this);
        AlarmSettings.listeners.remove(this);
    }

    @Override
    public final void onItemsUpdated(int[] iArr) {
        View view;
        Context context = getContext();
        // Stops at the first id that matches this alarm's station and refreshes only the cover;
        // the station name is left as it is.
        if (context != null && (view = getView()) != null) {
            for (int i : iArr) {
                if (i == this.alarm.stationId) {
                    ((ImageView) view.findViewById(R.id.notification_cover)).setImageBitmap(StationRepository.getInstance(context).getStation(context, i).getCachedBitmap(context));
                    return;
                }
            }
        }
    }

    @Override
    public final void onStationRemoved(Station2 station) {
    }

    @Override
    public final void onStationSelected(Station2 station, ArrayList arrayList) {
        // Only the stored station id is changed; the view is not touched here.
        this.alarm.setStationId(getContext(), station.stationId);
    }

    @Override
    public final void onItemUpdated(int i) {
        View view = getView();
        if (view != null) {
            updateAlarmImage(view);
        }
    }

    @Override
    public final void onStationLongClick(Station2 station, ArrayList arrayList, boolean z) {
    }

    @Override
    public final void onSwitchChanged(int i) {
        View view = getView();
        // Changes to other alarms are ignored; the listener is detached around setChecked so the
        // refresh does not trigger it again.
        if (view != null && this.alarm.id == i) {
            Switch alarmSwitch = (Switch) view.findViewById(R.id.enabled_switch);
            alarmSwitch.setOnCheckedChangeListener(null);
            alarmSwitch.setChecked(this.alarm.enabled);
            alarmSwitch.setOnCheckedChangeListener(this.checkedChangeListener);
        }
    }
}
