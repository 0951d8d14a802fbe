/*
 * Lists recently played stations in a single-column grid built from
 * StationPlayer.buildStationMenu, and keeps that list current through the station repository,
 * StationPlayer's station-list listeners and DownloadManager. j0 registers all three and k0
 * removes them, so those calls must stay paired. List-level changes go through
 * onStationListChanged, which onRefresh also calls, and rebuild the menu and reload the adapter.
 * onItemsUpdated instead hands only the changed station ids to the adapter. Selecting a station
 * either opens the now-playing screen or starts playback through MainActivity.
 */
package app.ui2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ResultAdapter;
import app.model.Station2;
import app.model.StreamList;
import app.media.effects.StringUtils;
import app.playback.DownloadManager;
import app.playback.StationPlayer;
import app.playback.StationRepository;
import app.playback2.Screen;
import app.ui.ActionClickListener;
import com.solnera.vradio.MainActivity;
import app.playback.listener.DataRefreshListener;
import app.playback.listener.ImageDownloadListener;
import app.listeners.ItemToggleListener;
import listener.StationListListener;

import java.util.ArrayList;

public final class RecentlyListenedFragment extends InsetFragment implements ImageDownloadListener, DataRefreshListener, ItemToggleListener, StationListListener {
    @Override
    public Screen getScreen() {
        return Screen.RecentlyListened;
    }

    @Override
    public int getPaddingViewId() {
        return com.solnera.vradio.R.id.station_list;
    }

    @Override
    public void onStationRemoved(Station2 station) {
        // Only removes the entry from StationPlayer's recent list; this method does not touch the
        // adapter itself.
        StationPlayer.removeRecentStation(S(), station.stationId);
    }

    @Override
    public Rect getPaddingRect(Resources resources) {
        // Left, top and right use layout_width_6; the bottom is twice layout_width_20 plus
        // button_bottom_padding, summed as floats and then truncated, so 20.5 and 8.25 give 49.25,
        // which becomes 49 px.
        int dp6 = (int) resources.getDimension(com.solnera.vradio.R.dimen.layout_width_6);
        int dp40 = (int) (resources.getDimension(com.solnera.vradio.R.dimen.layout_width_20) * 2 + resources.getDimension(com.solnera.vradio.R.dimen.button_bottom_padding));

        return new Rect(dp6, dp6, dp6, dp40);
    }

    @Override
    public void onRefresh() {
        // Routing refreshes through onStationListChanged keeps one rebuild path for both kinds of
        // change.
        onStationListChanged();
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(com.solnera.vradio.R.string.title_recently_listened);
    }

    @Override
    public View j0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();

        // Each registration here is removed in k0; one left behind would keep calling into this
        // fragment after its view is gone.
        StationRepository.addListener(this);
        StationPlayer.stationListListeners.add(this);
        DownloadManager.addListener(this);

        View view = inflater.inflate(com.solnera.vradio.R.layout.recently_listened_1, container, false);

        view.findViewById(com.solnera.vradio.R.id.help_button).setOnClickListener(new ActionClickListener(this, 14));

        // create adapter
        StreamList recentItems = StationPlayer.buildStationMenu(S());
        RecyclerView listView = view.findViewById(com.solnera.vradio.R.id.station_list);

        // A single span makes the grid behave as a plain vertical list.
        listView.setLayoutManager(new GridLayoutManager(1));

        applyInsets(view);

        listView.i0(0);
        listView.setAdapter(new ResultAdapter(context, recentItems, this, null, 3, 3, 2));
        // The empty check uses the same menu that fed the adapter, so the visibility of the list
        // and of the placeholder always agree.
        updateEmptyState(view, recentItems.isEmpty());
        return view;
    }

    @Override
    public void k0() {
        mCalled = true;

        // Mirrors the three registrations made in j0.
        StationRepository.removeListener(this);
        StationPlayer.stationListListeners.remove(this);
        DownloadManager.removeListener(this);
    }

    @Override
    public void onItemsUpdated(int[] stationIds) {
        View view = T;

        // Updates can arrive while no view exists; a null T ends the call without work.
        if (view == null) {
            return;
        }

        RecyclerView listView = view.findViewById(com.solnera.vradio.R.id.station_list);
        ResultAdapter adapter = (ResultAdapter) listView.getAdapter();

        if (adapter != null) {
            // Only the given ids go to refreshByIds; the menu is not rebuilt here.
            adapter.refreshByIds(stationIds);
        }
    }

    @Override
    public void onStationLongClick(Station2 station, ArrayList recentItems, boolean isPlaying) {
        androidx.appcompat.widget.A_2 favoritesPopup = new androidx.appcompat.widget.A_2((MainActivity) Q(), station, recentItems, null, null, isPlaying);

        StringUtils.showPopup(T, favoritesPopup);
    }

    @Override
    public void onStationSelected(Station2 station, ArrayList stationList) {
        StationPlayer.loadPreferences(Q());

        // Tapping the station that is already current while currentSource is nonzero opens the
        // now-playing screen instead of restarting it. Any other case, including the current
        // station with source 0, falls through to playStation.
        if (station.equals(StationPlayer.currentStation)) {
            StationPlayer.loadPreferences(Q());

            if (StationPlayer.currentSource != 0) {
                ((MainActivity) Q()).openNowPlayingScreen();
                return;
            }
        }

        ((MainActivity) Q()).playStation(station, stationList, 174);
    }

    /**
     * Static so it can work on any root view; a null root is ignored. Empty hides the list and the
     * help button and shows no_station, and non-empty does the reverse.
     */
    public static void updateEmptyState(View view, boolean empty) {
        if (view == null) {
            return;
        }

        View list = view.findViewById(com.solnera.vradio.R.id.station_list);

        list.setVisibility(empty ? View.GONE : View.VISIBLE);

        view.findViewById(com.solnera.vradio.R.id.help_button).setVisibility(empty ? View.GONE : View.VISIBLE);
        view.findViewById(com.solnera.vradio.R.id.no_station).setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStationListChanged() {
        View list = T;

        if (list == null) {
            return;
        }

        RecyclerView listView = (RecyclerView) list.findViewById(com.solnera.vradio.R.id.station_list);
        ResultAdapter adapter = (ResultAdapter) listView.getAdapter();

        if (adapter != null) {
            Context context = list.getContext();
            // The menu is rebuilt from StationPlayer on every change rather than patched, then
            // loaded into the existing adapter through reload.
            StreamList items = StationPlayer.buildStationMenu(context);

            adapter.reload(3, items);
            adapter.d();
            updateEmptyState(list, items.isEmpty());
        }
    }
}
