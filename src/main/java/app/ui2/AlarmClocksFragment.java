/*
 * j0 builds the screen, registers it with DownloadManager and AlarmSettings.listeners, and calls
 * setupList, which loads every alarm into a fresh grid and adapter; k0 removes both registrations.
 * After that, single rows are redrawn when an alarm's switch or settings change, or when an image
 * arrives for an alarm's station, and the whole list is rebuilt on a configuration change.
 */
package app.ui2;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapter.StationAdapter;
import app.media.effects.StringUtils;
import app.model.AlarmSettings;
import app.playback.DownloadManager;
import app.playback.listener.ImageDownloadListener;
import app.playback2.Screen;
import app.ui.ActionClickListener;
import app.ui.DefaultClickListener;
import listeners.ItemListener;
import ui.TroubleshootingItemView;

/**
 * Alarm list screen: every alarm with its time, days and switch, and a button to add one.
 */
public final class AlarmClocksFragment extends InsetFragment implements ImageDownloadListener, ItemListener {
    /**
     * All three stay null until j0 runs.
     */
    public RecyclerView recyclerView = null;
    public GridLayoutManager layoutManager = null;
    public TextView emptyView = null;

    @Override
    public Screen getScreen() {
        return Screen.AlarmClocks;
    }

    @Override
    public int getPaddingViewId() {
        return com.solnera.vradio.R.id.a2dp_gain_row;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(com.solnera.vradio.R.string.alarm);
    }

    public void setupList() {
        Context context = S();
        // Returns with nothing changed while S() gives null.
        if (context == null)
            return;
        // The state taken from the old manager before it is replaced is handed to the new one
        // after the adapter is set; on the first call there is no old manager, so nothing carries
        // over.
        Parcelable savedState = this.layoutManager != null ? this.layoutManager.k0() : null;
        // The column count is read again on each call, so a configuration with a different count
        // gets a new grid.
        this.layoutManager = new GridLayoutManager(W().getInteger(com.solnera.vradio.R.integer.column_count));
        StationAdapter adapter = new StationAdapter(context, AlarmSettings.getAllAlarms(context), this);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(adapter);
        if (savedState != null)
            this.layoutManager.j0(savedState);
        int itemCount = adapter.stations.size();
        // Exactly one of the list and the empty text is shown: with zero alarms the list is gone
        // and the text is visible.
        this.recyclerView.setVisibility(itemCount > 0 ? View.VISIBLE : View.GONE);
        this.emptyView.setVisibility(itemCount <= 0 ? View.VISIBLE : View.GONE);
    }

    /** Redraws the row of the alarm with this id. */
    public void updateAlarm(int alarmId) {
        if (this.recyclerView == null || this.recyclerView.getAdapter() == null)
            return;
        StationAdapter adapter = (StationAdapter) this.recyclerView.getAdapter();
        // A linear scan that stops at the first row with the id; if nothing matches, the list is
        // left untouched.
        for (int i = 0; i < adapter.stations.size(); i++) {
            if (((AlarmSettings) adapter.stations.get(i)).id == alarmId) {
                adapter.e(i);
                break;
            }
        }
    }

    @Override
    public void onSwitchChanged(int alarmId) {
        updateAlarm(alarmId);
    }

    @Override
    public void onItemUpdated(int alarmId) {
        updateAlarm(alarmId);
    }

    @Override
    public View j0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens as the view is built, and k0 undoes both, so the two calls must
        // stay paired.
        DownloadManager.addListener(this);
        AlarmSettings.listeners.add(this);

        View layout = inflater.inflate(com.solnera.vradio.R.layout.screen_schedule_list, container, false);
        TroubleshootingItemView diagItem = (TroubleshootingItemView) layout.findViewById(com.solnera.vradio.R.id.troubleshooting_item);
        diagItem.showIssue();
        List<?> warnings = StringUtils.getTroubleshootingIssues(inflater.getContext());
        // The troubleshooting row is shown only when at least one issue is found.
        diagItem.setVisibility(warnings.size() > 0 ? View.VISIBLE : View.GONE);
        diagItem.setOnClickListener(new DefaultClickListener(7));

        this.emptyView = layout.findViewById(com.solnera.vradio.R.id.no_schedules);
        this.emptyView.setText(com.solnera.vradio.R.string.no_items_alarm);
        this.recyclerView = layout.findViewById(com.solnera.vradio.R.id.schedule_recycler);
        int padding = this.recyclerView.getPaddingTop();
        // The bottom padding becomes 100 dp, for example 300 px at density 3.0, while the other
        // sides take the top padding.
        this.recyclerView.setPadding(padding, padding, padding, (int) (W().getDisplayMetrics().density * 100.0f));
        // Must run after recyclerView and emptyView are assigned, since it uses both.
        setupList();

        Parcelable saved = s == null ? null : s.getParcelable("listState");
        // A state stored under "listState" in s overrides whatever setupList carried over, and the
        // key is then cleared so that it is applied only once.
        if (saved != null) {
            this.recyclerView.getLayoutManager().j0(saved);
            s.putParcelable("listState", null);
        }
        layout.findViewById(com.solnera.vradio.R.id.add).setOnClickListener(new ActionClickListener(this, 2));
        applyInsets(layout);
        return layout;
    }

    @Override
    public void k0() {
        // Unregisters both listeners that j0 added.
        mCalled = true;
        DownloadManager.removeListener(this);
        AlarmSettings.listeners.remove(this);
    }

    @Override
    public void onItemsUpdated(int[] stationIds) {
        if (T == null || this.recyclerView == null)
            return;
        StationAdapter adapter = (StationAdapter) this.recyclerView.getAdapter();
        // Every row whose alarm uses an updated station is redrawn, not only the first: with ids
        // [12] and two alarms on station 12, both rows are redrawn.
        for (int stationId : stationIds) {
            for (int i = 0; i < adapter.stations.size(); i++) {
                if (((AlarmSettings) adapter.stations.get(i)).stationId == stationId)
                    adapter.e(i);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilding here picks up the column count for the new configuration while keeping the
        // scroll state.
        setupList();
    }
}
