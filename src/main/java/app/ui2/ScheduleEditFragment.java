/*
 * Builds the edit screen for one schedule, chosen by the "scheduleId" value that i0 reads from s
 * and loads through Schedule.getById. j0 inflates the layout, fills each row from the schedule,
 * hands rows and labels to click and popup listeners, and shows or hides rows by the schedule's
 * mode. While the view exists, the fragment is registered with DownloadManager and
 * Schedule.listeners, which k0 undoes; their callbacks refresh the station preview or the enabled
 * switch. The schedule field is filled in i0 and must be set before j0 runs.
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
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.media.effects.StringUtils;
import app.model.Schedule;
import app.model.Station2;
import app.playback.DownloadManager;
import app.playback.StationRepository;
import app.playback.listener.ImageDownloadListener;
import app.playback.listener.ItemListener;
import app.listeners.ItemToggleListener;
import app.playback2.Screen;
import app.ui.ActionClickListener;
import ui.Switch;

/**
 * Edit screen for a single schedule.
 */
public final class ScheduleEditFragment extends InsetFragment
        implements ImageDownloadListener, ItemListener, ItemToggleListener {
    public Schedule schedule = null;

    public boolean use24HourFormat;
    /**
     * A single instance is reused so that j0 and onEnabledChanged can detach it and attach it
     * again around programmatic setChecked calls.
     */
    public final ScheduleSwitchListener switchListener = new ScheduleSwitchListener(this, 1);

    @Override
    public Screen getScreen() {
        return Screen.ScheduleEdit;
    }

    @Override
    public int getPaddingViewId() {
        return com.solnera.vradio.R.id.serverlist_root;
    }

    @Override
    public Rect getPaddingRect(Resources res) {
        // The cast applies to density before the multiply, so a density of 2.75 becomes 2 and the
        // padding is 8 pixels on each side.
        int padding = (int) res.getDisplayMetrics().density * 4;
        return new Rect(padding, padding, padding, padding);
    }

    /**
     * Shows the schedule's station image and name; a station whose stationId is 0 counts as none,
     * which clears the image and shows none_selected.
     */
    public void updateSoundPreview(View rootView) {
        if (rootView == null)
            return;

        Context context = rootView.getContext();
        Station2 station = StationRepository.getInstance(context)
                .getStation(context, this.schedule.stationId);

        if (station.stationId != 0) {
            ((ImageView) rootView.findViewById(com.solnera.vradio.R.id.schedule_image))
                    .setImageBitmap(station.getCachedBitmap(context));
            ((TextView) rootView.findViewById(com.solnera.vradio.R.id.schedule_station))
                    .setText(station.name);
        } else {
            ((ImageView) rootView.findViewById(com.solnera.vradio.R.id.schedule_image))
                    .setImageBitmap(null);
            ((TextView) rootView.findViewById(com.solnera.vradio.R.id.schedule_station))
                    .setText(com.solnera.vradio.R.string.none_selected);
        }
    }

    @Override
    public void onStationRemoved(Station2 schedule) {
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(com.solnera.vradio.R.string.schedule);
    }

    /**
     * Any schedule change refreshes the station preview, whichever scheduleId it carries.
     */
    @Override
    public void onScheduleChanged(int scheduleId) {
        if (T != null) {
            View view = T;
            updateSoundPreview(view);
        }
    }

    @Override
    public void i0(Bundle savedInstanceState) {
        super.i0(savedInstanceState);
        Context context = S();
        // The clock setting is read once here and reused for the start time and the stop time text
        // in j0.
        this.use24HourFormat = DateFormat.is24HourFormat(context);

        int scheduleId = s.getInt("scheduleId", 0);
        // A missing "scheduleId" value defaults to 0 before the lookup.
        this.schedule = Schedule.getById(S(), scheduleId);
    }

    /**
     * Returns the schedule id as text, or "0" when s is null, so each schedule gets its own key.
     */
    @Override
    public String getKey() {
        Bundle args = this.s;
        int scheduleId = (args != null) ? args.getInt("scheduleId", 0) : 0;
        return String.valueOf(scheduleId);
    }

    @Override
    public View j0(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        // Returns no view when no schedule was loaded, before any listener is registered.
        if (this.schedule == null)
            return null;

        // These registrations are undone in k0.
        DownloadManager.addListener(this);
        Schedule.listeners.add(this);

        View layout = inflater.inflate(com.solnera.vradio.R.layout.screen_schedule_edit, container, false);

        View soundRow = layout.findViewById(com.solnera.vradio.R.id.schedule_runs_row);
        View intervalSubRow = layout.findViewById(com.solnera.vradio.R.id.schedule_auto_sound);
        View playRow = layout.findViewById(com.solnera.vradio.R.id.schedule_stop_row);
        View stopRecordRow = layout.findViewById(com.solnera.vradio.R.id.schedule_release_row);
        View recordSubRow = layout.findViewById(com.solnera.vradio.R.id.schedule_stop_volume_row);
        View filenameRow = layout.findViewById(com.solnera.vradio.R.id.schedule_filename_row);
        View durationRow = layout.findViewById(com.solnera.vradio.R.id.schedule_duration_row);

        TextView priorityValue = (TextView) layout.findViewById(com.solnera.vradio.R.id.schedule_priority);
        TextView stopMode = (TextView) layout.findViewById(com.solnera.vradio.R.id.schedule_stop_value);
        TextView stopTime = (TextView) layout.findViewById(com.solnera.vradio.R.id.schedule_stop_time);
        TextView soundValue = (TextView) layout.findViewById(com.solnera.vradio.R.id.schedule_title);

        app.ui2.ActionClickListener titleClick =
                new app.ui2.ActionClickListener(this, soundValue, 0);
        layout.findViewById(com.solnera.vradio.R.id.schedule_title_row).setOnClickListener(titleClick);

        soundValue.setText(this.schedule.title);

        Switch scheduleSwitch = (Switch) layout.findViewById(com.solnera.vradio.R.id.timer_on);
        // The listener is detached while the stored state is applied, so setting it here does not
        // count as a user toggle.
        scheduleSwitch.setOnCheckedChangeListener(null);
        scheduleSwitch.setChecked(this.schedule.enabled);
        scheduleSwitch.setOnCheckedChangeListener(this.switchListener);

        ToggleClickListener headerToggle = new ToggleClickListener(scheduleSwitch, 1);
        layout.findViewById(com.solnera.vradio.R.id.toggle_row).setOnClickListener(headerToggle);

        TextView kindValue = (TextView) layout.findViewById(com.solnera.vradio.R.id.schedule_kind_value);
        int kindMode = this.schedule.mode;
        // Modes 2 and 3 are labelled recording; every other mode is labelled title.
        kindValue.setText(S().getString(kindMode != 2 && kindMode != 3
                ? com.solnera.vradio.R.string.title : com.solnera.vradio.R.string.recording));

        TextView runsValue = (TextView) layout.findViewById(com.solnera.vradio.R.id.schedule_every_value);
        ActionClickListener4 runsClick =
                new ActionClickListener4(this, runsValue, stopTime, 6);
        layout.findViewById(com.solnera.vradio.R.id.schedule_every_row).setOnClickListener(runsClick);
        boolean is24h = this.use24HourFormat;
        String timeStr = StringUtils.formatTime(this.schedule.hour, this.schedule.minute, is24h);
        runsValue.setText(timeStr);

        TextView daysValue = (TextView) layout.findViewById(com.solnera.vradio.R.id.schedule_daysofweek);
        layout.findViewById(com.solnera.vradio.R.id.schedule_daysofweek_edit)
                .setOnClickListener(new app.ui2.ActionClickListener(this, daysValue, 4));
        daysValue.setText(this.schedule.describeDays(S(), false));

        TextView typeValue = (TextView) layout.findViewById(com.solnera.vradio.R.id.schedule_type_checkpoints);
        // Modes outside 0 to 4 leave the text that the layout already contains.
        switch (this.schedule.mode) {
            case 0:
                typeValue.setText(com.solnera.vradio.R.string.check_status);
                break;
            case 1:
                typeValue.setText(com.solnera.vradio.R.string.at_intervals);
                break;
            case 2:
                typeValue.setText(com.solnera.vradio.R.string.until);
                break;
            case 3:
                typeValue.setText(com.solnera.vradio.R.string.after_duration);
                break;
            case 4:
                typeValue.setText(com.solnera.vradio.R.string.set_volume);
                break;
        }

        ImageView modeIcon = layout.findViewById(com.solnera.vradio.R.id.schedule_describe_mode);
        modeIcon.setImageResource(this.schedule.getIconRes());

        // The popup listener receives the mode labels, the mode icon and the rows whose visibility
        // is set at the end of this method.
        RepeatModePopupListener headerHandler = new RepeatModePopupListener(
                this, typeValue, kindValue, stopMode, modeIcon,
                soundRow, priorityValue, intervalSubRow, playRow, stopRecordRow,
                recordSubRow, filenameRow, durationRow);
        layout.findViewById(com.solnera.vradio.R.id.schedule_describe_row).setOnClickListener(headerHandler);

        updateSoundPreview(layout);

        // Clicks on the station row go to app.ui.ActionClickListener with action 15, not the
        // app.ui2 class used for the other rows.
        ActionClickListener previewClick = new ActionClickListener(this, 15);
        soundRow.setOnClickListener(previewClick);

        priorityValue.setText(this.schedule.describeVolume(S()));
        intervalSubRow.setOnClickListener(new app.ui2.ActionClickListener(this, priorityValue, 5));

        String stopModeText;
        // Mode 0 shows until, mode 1 shows after_duration, and any other mode shows an empty
        // string.
        if (this.schedule.mode == 0) {
            stopModeText = S().getString(com.solnera.vradio.R.string.until);
        } else if (this.schedule.mode == 1) {
            stopModeText = S().getString(com.solnera.vradio.R.string.after_duration);
        } else {
            stopModeText = "";
        }
        stopMode.setText(stopModeText);

        stopTime.setText(this.schedule.describeStopTime(S(), this.use24HourFormat));

        PopupClickListener stopClickable = new PopupClickListener(
                this, stopMode, stopTime, stopRecordRow, recordSubRow);
        layout.findViewById(com.solnera.vradio.R.id.schedule_stop_row).setOnClickListener(stopClickable);

        Switch stopModeSwitch = layout.findViewById(com.solnera.vradio.R.id.schedule_release_on);
        stopModeSwitch.setChecked(this.schedule.continuePlayback);
        // A separate ScheduleSwitchListener with index 0 handles the continue-playback switch; the
        // enabled switch uses switchListener with index 1.
        stopModeSwitch.setOnCheckedChangeListener(new ScheduleSwitchListener(this, 0));

        layout.findViewById(com.solnera.vradio.R.id.schedule_release_row)
                .setOnClickListener(new ToggleClickListener(stopModeSwitch, 0));

        TextView stopVolumeText = (TextView) layout.findViewById(com.solnera.vradio.R.id.schedule_stop_volume_value);
        int stopVolMode = this.schedule.stopVolumeMode;
        // stopVolumeMode 1 shows do_not_change, 2 shows the percent that Schedule.stepToVolume
        // gives for the stored step, and any other value shows the vol_off text.
        if (stopVolMode == 1) {
            stopVolumeText.setText(com.solnera.vradio.R.string.do_not_change);
        } else if (stopVolMode != 2) {
            stopVolumeText.setText(com.solnera.vradio.R.string.stop_recording_vol_off);
        } else {
            int volPercent = Schedule.stepToVolume(this.schedule.stopVolumeStep);
            char volChar = StringUtils.getPercentSign();
            stopVolumeText.setText(this.Y(com.solnera.vradio.R.string.volume_percent, volPercent, volChar));
        }

        layout.findViewById(com.solnera.vradio.R.id.schedule_stop_volume_row)
                .setOnClickListener(new app.ui2.ActionClickListener(this, stopVolumeText, 1));

        TextView fileCard = (TextView) layout.findViewById(com.solnera.vradio.R.id.schedule_filename);
        Context fileCtx = fileCard.getContext();
        fileCard.setText(this.schedule.describeFileNameParts(fileCtx));
        filenameRow.setOnClickListener(new app.ui2.ActionClickListener(this, fileCard, 2));

        TextView durationCard = (TextView) layout.findViewById(com.solnera.vradio.R.id.schedule_duration);
        Context durCtx = durationCard.getContext();
        durationCard.setText(this.schedule.describeGrouping(durCtx));
        durationRow.setOnClickListener(new app.ui2.ActionClickListener(this, durationCard, 3));

        // The station row is shown only for modes 0 and 1, and the next row also for mode 4.
        int mode = this.schedule.mode;
        boolean showSoundRow = (mode == 0 || mode == 1);
        soundRow.setVisibility(showSoundRow ? View.VISIBLE : View.GONE);

        mode = this.schedule.mode;
        boolean showAutoSound = (mode == 0 || mode == 1 || mode == 4);
        intervalSubRow.setVisibility(showAutoSound ? View.VISIBLE : View.GONE);

        playRow.setVisibility(this.schedule.isPlayMode() ? View.VISIBLE : View.GONE);

        stopRecordRow.setVisibility(this.schedule.hasStopCondition() ? View.VISIBLE : View.GONE);

        // The stop volume row needs play mode and a non-zero stopMode together.
        boolean showRecordRow = this.schedule.isPlayMode() && (this.schedule.stopMode != 0);
        recordSubRow.setVisibility(showRecordRow ? View.VISIBLE : View.GONE);

        // The filename and duration rows are shown only for mode 1.
        int modeVisGroup = this.schedule.mode == 1 ? View.VISIBLE : View.GONE;
        filenameRow.setVisibility(modeVisGroup);
        durationRow.setVisibility(this.schedule.mode == 1 ? View.VISIBLE : View.GONE);

        applyInsets(layout);
        return layout;
    }

    /**
     * Undoes both registrations made in j0.
     */
    @Override
    public void k0() {
        mCalled = true;
        DownloadManager.removeListener(this);
        Schedule.listeners.remove(this);
    }

    @Override
    public void onStationLongClick(Station2 station, ArrayList items, boolean isPlaying) {
    }

    /**
     * Only the first id equal to the schedule's station refreshes the image, after which the
     * method returns; without a context or T nothing happens.
     */
    @Override
    public void onItemsUpdated(int[] stationIds) {
        Context context = S();
        if (context == null || T == null)
            return;

        View view = T;
        for (int stationId : stationIds) {
            if (stationId != this.schedule.stationId)
                continue;

            StationRepository repository = StationRepository.getInstance(context);
            Station2 station = repository.getStation(context, stationId);
            ((ImageView) view.findViewById(com.solnera.vradio.R.id.schedule_image))
                    .setImageBitmap(station.getCachedBitmap(context));
            return;
        }
    }

    /**
     * Calls for other schedules are ignored; for this one the switch is re-synced with the
     * listener detached, so the update does not call switchListener.
     */
    @Override
    public void onEnabledChanged(int scheduleId) {
        View view = T;
        if (view == null || this.schedule.id != scheduleId)
            return;

        Switch scheduleSwitch = view.findViewById(com.solnera.vradio.R.id.timer_on);
        scheduleSwitch.setOnCheckedChangeListener(null);
        scheduleSwitch.setChecked(this.schedule.enabled);
        scheduleSwitch.setOnCheckedChangeListener(this.switchListener);
    }

    /**
     * The new station is stored on the schedule first, so the preview that follows reads the
     * updated stationId.
     */
    @Override
    public void onStationSelected(Station2 item, ArrayList addedIds) {
        this.schedule.setStationId(S(), item.stationId);
        updateSoundPreview(T);
    }
}
