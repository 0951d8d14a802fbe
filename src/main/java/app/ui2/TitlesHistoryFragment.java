/*
 * Shows a day's song-title history. j0 inflates the layout, registers the fragment in
 * CollectionRepository.pendingTitles and calls showDay. showDay writes the calendar's date onto
 * the date button, loads the TitleGroups rows dated within that day and installs a new
 * GroupTitlesAdapter. The calendar is shared with the date dialog, which changes it and calls
 * showDay again. view is set in j0 and cleared in k0, and the methods that use it assume it is
 * set. getSavedState saves the list's scroll position, which j0 restores once from "listState".
 */
package app.ui2;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;

import com.solnera.vradio.R;

import app.adapter.GroupTitlesAdapter;
import app.media.effects.StringUtils;
import app.model.Chunk;
import app.model.TimedRecord;
import app.playback.CollectionRepository;
import app.playback2.Screen;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertController.AlertParams;
import app.ui.CancelListener;

/**
 * The song titles heard on one day of the last month, grouped by station (newest first); the
 * date button picks the day, a long press on a title opens its popup.
 */
public final class TitlesHistoryFragment extends InsetFragment {
    /**
     * Replaced on every showDay; updateEmptyState reads its groups.
     */
    public GroupTitlesAdapter adapter = null;
    public View view = null;
    /**
     * Only the year, month and day matter, because loadGroups widens them to a whole day.
     */
    public final Calendar calendar = Calendar.getInstance();

    @Override
    public final Screen getScreen() {
        return Screen.TitlesHistory;
    }

    @Override
    public final String getTitle(Context context) {
        return context.getString(R.string.title_titles_history);
    }

    @Override
    public final Parcelable getSavedState() {
        View root = view;
        if (root == null) {
            return null;
        }
        RecyclerView list = (RecyclerView) root.findViewById(R.id.history_list);
        // Null when the list has no layout manager yet.
        return list.getLayoutManager() == null ? null : list.getLayoutManager().onSaveInstanceState();
    }

    @Override
    public final View j0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CollectionRepository.pendingTitles.add(this);
        View root = inflater.inflate(R.layout.fragment_titles_history, container, false);
        view = root;
        TextView dateView = (TextView) root.findViewById(R.id.history_date);
        dateView.setOnClickListener(new ButtonClickListener2(this, 8, calendar));
        RecyclerView list = (RecyclerView) root.findViewById(R.id.history_list);
        list.setLayoutManager(new LinearLayoutManager(root.getContext()));
        // Must come after view is set, because showDay finds the list through view.
        showDay(root.getContext(), dateView);
        Parcelable saved = s == null ? null : s.getParcelable("listState");
        if (saved != null) {
            list.getLayoutManager().onRestoreInstanceState(saved);
            // Cleared after use so a later j0 does not restore an old position.
            s.putParcelable("listState", null);
        }
        return root;
    }

    @Override
    public final void k0() {
        mCalled = true;
        // Undoes the registration made in j0; with view null, the date dialog no longer calls
        // showDay.
        CollectionRepository.pendingTitles.remove(this);
        view = null;
    }

    /** Shows the groups of the calendar's day and the day on the date button. */
    public final void showDay(Context context, View dateView) {
        ((TextView) dateView).setText(DateFormat.getLongDateFormat(context).format(calendar.getTime()));
        // A fresh adapter is built for each day instead of updating the old one.
        adapter = new GroupTitlesAdapter(context, loadGroups(context), calendar, this, this);
        ((RecyclerView) view.findViewById(R.id.history_list)).setAdapter(adapter);
        // Runs after the new adapter is set, so the empty check sees the new day's groups.
        updateEmptyState(view);
    }

    /** The title groups stored for the calendar's day, newest first. */
    public final ArrayList loadGroups(Context context) {
        // Cloned so the shared calendar keeps its time of day; start becomes local midnight of the
        // shown day.
        Calendar start = (Calendar) calendar.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        // Adds a calendar day rather than 24 hours, so end is the next local midnight even on a
        // daylight-saving day of 23 or 25 hours.
        end.add(Calendar.DAY_OF_MONTH, 1);
        ArrayList groups = new ArrayList();
        // The range is half-open: a group stamped exactly at the next midnight belongs to the next
        // day. Rows are sorted by Id, highest first.
        try (Cursor cursor = CollectionRepository.getInstance(context).database.database.query("TitleGroups",
                new String[]{"Id", "DateTime", "StationId"}, "DateTime >= ? AND DateTime < ?",
                new String[]{String.valueOf(start.getTimeInMillis()), String.valueOf(end.getTimeInMillis())},
                null, null, "Id DESC")) {
            while (cursor.moveToNext()) {
                // Chunk receives StationId, then Id, then DateTime.
                groups.add(new Chunk(cursor.getInt(2), cursor.getLong(0), cursor.getLong(1)));
            }
        }
        return groups;
    }

    public final void updateEmptyState(View root) {
        if (root == null) {
            return;
        }
        // A missing adapter counts as empty, so the empty view shows.
        boolean empty = adapter == null || adapter.groups.isEmpty();
        root.findViewById(R.id.history_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /** The station popup of a group's station (the group's menu). */
    public final void showStationPopup(app.model.Station2 station, java.util.ArrayList list) {
        StringUtils.showPopup(view, new androidx.appcompat.widget.A_2((com.solnera.vradio.MainActivity) Q(), station, list, null, null, true));
    }

    /** A tap on a title: its popup (searches, copy, save to the collection). */
    public final void onTitleClick(TimedRecord record) {
        StringUtils.showPopup(view, new androidx.appcompat.widget.A_2(view.getContext(), record, null));
    }

    /** A long press on a title: asks whether to delete it from the history. */
    public final void showMenu(TimedRecord record) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setMessage(R.string.delete_track_confirm);
        AlertParams params = (AlertParams) builder.params;
        params.cancelable = true;
        // The record's title heads the confirmation, so the user sees which entry will be deleted.
        params.title = record.title;
        builder.setPositiveButton(R.string.action_yes, new DialogConfirmListener(record, 2));
        builder.setNegativeButton(new CancelListener(11));
        builder.create().show();
    }
}
