/*
 * Shows song-title history grouped per station: each group row shows the station's logo and name
 * and, below them, one row per title loaded from the Titles table for that group. The database
 * query runs directly inside g, its records are stored on the group's Chunk and child rows are
 * inflated into the group's layout. Taps and long presses on a title reach TitlesHistoryFragment
 * through ButtonClickListener2 and LongClickAction.
 */
package app.adapter;

import D0.O_2;
import D0.q0;

import app.ui2.TitlesHistoryFragment;
import app.ui2.ActionClickListener4;
import app.ui2.ButtonClickListener2;
import app.model.Chunk;
import app.model.Station2;
import app.model.TimedRecord;
import app.playback.StationRepository;
import app.playback.CollectionRepository;
import app.station.db.AppDatabase;
import app.media.effects.StringUtils;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

public final class GroupTitlesAdapter extends O_2 {
    public final TitlesHistoryFragment actionListener;
    public final SimpleDateFormat dateFormat;
    public final ArrayList groups;
    public final Context context;
    public final Calendar calendar;
    public final TitlesHistoryFragment menuListener;

    public GroupTitlesAdapter(Context context, ArrayList groups, Calendar calendar, TitlesHistoryFragment actionListener, TitlesHistoryFragment menuListener) {
        this.context = context;
        // Chosen once at construction from the device's 24-hour setting, e.g. 14:05 versus 2:05
        // PM; a later change of that setting is not seen by this adapter.
        this.dateFormat = new SimpleDateFormat(DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm a", Locale.getDefault());
        // Copies the incoming list, so later changes to the caller's list do not change the rows
        // shown.
        this.groups = new ArrayList(groups);
        this.calendar = calendar;
        this.actionListener = actionListener;
        this.menuListener = menuListener;
    }

    @Override
    public final int a() {
        return this.groups.size();
    }

    @Override
    public final void g(q0 holder, int position) {
        // A holder of any other type is left unbound.
        if (holder instanceof GroupHolder) {
            GroupHolder holder2 = (GroupHolder) holder;
            Chunk chunk = (Chunk) this.groups.get(position);
            Context context = this.context;
            Station2 station = StationRepository.getInstance(context).getStation(context, chunk.index);
            holder2.iconView.setImageBitmap(station.getCachedBitmap(context));
            holder2.labelView.setText(station.name);
            holder2.badgeIcon.setOnClickListener(new ActionClickListener4(this, station, chunk, 11));
            // Child rows are rebuilt on each bind; without clearing, rows added on an earlier bind
            // of this holder would stay above the new ones.
            holder2.groupLayout.removeAllViews();
            long groupId = chunk.position;
            AppDatabase appDatabase = CollectionRepository.getInstance(context).database;
            // Selects titles whose GroupId equals chunk.position, newest Id first; the column
            // indexes 0 to 4 read below follow this projection order.
            final Cursor query = appDatabase.database.query("Titles", new String[]{"Id", "DateTime", "StationId", "Title", "Artist"}, "GroupId=?", new String[]{String.valueOf(groupId)}, null, null, "Id DESC");
            ArrayList titles;
            try {
                int count = query.getCount();
                titles = new ArrayList(count);
                while (query.moveToNext()) {
                    long id = query.getLong(0);
                    long dateTime = query.getLong(1);
                    int stationId = query.getInt(2);
                    String title = query.getString(3);
                    String artist = query.getString(4);
                    titles.add(new TimedRecord(id, groupId, title, artist, stationId, dateTime));
                }
            } catch (Throwable error) {
                if (query != null) {
                    try {
                        query.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                }
                throw error;
            }
            query.close();
            // The chunk's children are replaced with the freshly loaded list on every bind.
            chunk.children = titles;
            Iterator it = titles.iterator();
            while (it.hasNext()) {
                TimedRecord record = (TimedRecord) it.next();
                View row = LayoutInflater.from(context).inflate(R.layout.row_song_ts, holder2.groupLayout, false);
                TextView titleView = (TextView) row.findViewById(R.id.dt_time);
                java.text.DateFormat dateFormat = this.dateFormat;
                Calendar time = Calendar.getInstance();
                // record.length is read as epoch milliseconds.
                time.setTimeInMillis(record.length);
                titleView.setText(dateFormat.format(time.getTime()));
                ((TextView) row.findViewById(R.id.ts_title)).setText(record.title);
                TextView summaryView = (TextView) row.findViewById(R.id.ts_artist);
                String artistText = record.artist;
                summaryView.setText(artistText);
                // 8 and 0 are View.GONE and View.VISIBLE, so an empty artist collapses its line.
                summaryView.setVisibility(StringUtils.isEmpty(artistText) ? 8 : 0);
                row.setOnClickListener(new ButtonClickListener2(this, 23, record));
                // Type 8 falls to LongClickAction's default branch, which opens actionListener's
                // menu for this record.
                row.setOnLongClickListener(new LongClickAction(this, record, 8));
                holder2.groupLayout.addView(row);
            }
        }
    }

    @Override
    public final q0 h(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(this.context).inflate(R.layout.row_song_history_item, parent, false));
    }
}
