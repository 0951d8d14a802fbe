/*
 * Shows every schedule from Schedule.getAll in a grid whose column count comes from a resource,
 * with an empty-state text when there are none. setupList builds a fresh layout manager and
 * adapter on creation and on each configuration change, carrying the old manager's state across.
 * While the view exists the fragment is registered with DownloadManager and Schedule.listeners,
 * and k0 unregisters it. Schedule and image callbacks find the affected items by schedule id or
 * station id and call the adapter's e with their positions.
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

import app.adapter.ItemAdapter;
import app.media.effects.StringUtils;
import app.model.Schedule;
import app.playback.DownloadManager;
import app.playback.listener.ImageDownloadListener;
import app.playback.listener.ItemListener;
import app.playback2.Screen;
import app.ui.ActionClickListener;
import app.ui.DefaultClickListener;
import ui.TroubleshootingItemView;

/**
 * Schedule list screen.
 */
public final class ScheduleListFragment extends InsetFragment
        implements ImageDownloadListener, ItemListener {
    public RecyclerView recyclerView = null;
    public GridLayoutManager layoutManager = null;
    public TextView emptyView = null;

    @Override
    public Screen getScreen() {
        return Screen.Schedules;
    }

    @Override
    public int getPaddingViewId() {
        return com.solnera.vradio.R.id.a2dp_gain_row;
    }

    /**
     * Returns without change when S() gives no context, which keeps the method usable from
     * callbacks that fire outside the view's lifetime.
     */
    public void setupList() {
        Context context = S();
        if (context == null)
            return;

        Parcelable savedState = null;
        if (this.layoutManager != null) {
            // The Parcelable comes from the old manager before it is replaced and is handed to the
            // new one's j0 after the adapter is set.
            savedState = this.layoutManager.k0();
        }

        int columns = W().getInteger(com.solnera.vradio.R.integer.column_count);
        this.layoutManager = new GridLayoutManager(columns);

        ItemAdapter adapter = new ItemAdapter(context, Schedule.getAll(context), this);

        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(adapter);

        if (savedState != null) {
            this.layoutManager.j0(savedState);
        }

        int itemCount = adapter.items.size();
        // The list and the empty text are shown in turn: with 3 schedules the list shows, and with
        // 0 only no_items_schedule shows.
        this.recyclerView.setVisibility(itemCount > 0 ? View.VISIBLE : View.GONE);
        this.emptyView.setVisibility(itemCount <= 0 ? View.VISIBLE : View.GONE);

    }

    /**
     * Stops at the first schedule with the given id; with no recycler view, no adapter or no
     * match, nothing is changed.
     */
    public void removeScheduleById(int scheduleId) {
        RecyclerView rv = this.recyclerView;
        if (rv == null) return;
        D0.O_2 rawAdapter = rv.getAdapter();
        if (rawAdapter == null) return;
        ItemAdapter adapter = (ItemAdapter) rawAdapter;
        for (int i = 0; i < adapter.items.size(); i++) {
            Schedule schedule = (Schedule) adapter.items.get(i);
            if (schedule.id == scheduleId) {
                adapter.e(i);
                break;
            }
        }
    }

    @Override
    public void onScheduleChanged(int scheduleId) {
        removeScheduleById(scheduleId);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(com.solnera.vradio.R.string.schedules);
    }

    @Override
    public View j0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DownloadManager.addListener(this);
        Schedule.listeners.add(this);

        View layout = inflater.inflate(com.solnera.vradio.R.layout.screen_schedule_list, container, false);

        TroubleshootingItemView diagItem = (TroubleshootingItemView)
                layout.findViewById(com.solnera.vradio.R.id.troubleshooting_item);
        diagItem.showIssue();

        List<?> warnings = StringUtils.getTroubleshootingIssues(inflater.getContext());
        // The troubleshooting row is shown only when StringUtils reports at least one issue.
        diagItem.setVisibility(warnings.size() > 0 ? View.VISIBLE : View.GONE);

        diagItem.setOnClickListener(new DefaultClickListener(7));

        this.emptyView = layout.findViewById(com.solnera.vradio.R.id.no_schedules);
        this.emptyView.setText(com.solnera.vradio.R.string.no_items_schedule);

        this.recyclerView = layout.findViewById(com.solnera.vradio.R.id.schedule_recycler);
        int padding = (int) this.recyclerView.getPaddingTop();
        // The bottom padding is 100 density-independent pixels, 300 pixels at density 3; the other
        // sides reuse the current top padding.
        float densityScaled = W().getDisplayMetrics().density * 100.0f;
        int bottomPadding = (int) densityScaled;
        this.recyclerView.setPadding(padding, padding, padding, bottomPadding);

        setupList();

        // State stored under "listState" is applied after setupList and then cleared, so later
        // rebuilds do not apply it again.
        Parcelable saved = s.getParcelable("listState");
        if (saved != null) {
            this.recyclerView.getLayoutManager().j0(saved);
            s.putParcelable("listState", null);
        }

        View fab = layout.findViewById(com.solnera.vradio.R.id.add);
        fab.setOnClickListener(new ActionClickListener(this, 16));

        applyInsets(layout);
        return layout;
    }

    @Override
    public void k0() {
        mCalled = true;
        DownloadManager.removeListener(this);
        Schedule.listeners.remove(this);
    }

    /**
     * Unlike removeScheduleById this does not stop at the first match: every schedule using any of
     * the given stations gets e(i), so 2 ids across 10 schedules means 20 checks.
     */
    @Override
    public void onItemsUpdated(int[] stationIds) {
        if (T == null)
            return;

        ItemAdapter adapter = (ItemAdapter) this.recyclerView.getAdapter();

        for (int stationId : stationIds) {
            for (int i = 0; i < adapter.items.size(); i++) {
                Schedule schedule = (Schedule) adapter.items.get(i);
                if (schedule.stationId == stationId) {
                    adapter.e(i);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setupList();
    }

    @Override
    public void onEnabledChanged(int scheduleId) {
        removeScheduleById(scheduleId);
    }
}
