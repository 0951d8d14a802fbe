/*
 * Dialog that lists stations for picking, with content chosen by mode: favorites by group (0), the
 * station menu (1), up to six stations like the current one (2), and a searchable menu led by the
 * current station (3, and 4 without favorites). buildSongList produces the list for the mode and
 * group path; onCreateView sets title, search field and empty label around it. Group clicks push
 * titles onto searchHistory and popSearchHistory pops them, each reloading the adapter. Picks,
 * long presses and removals go to the listener given at construction.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ResultAdapter;
import app.playback.listener.ImageDownloadListener;
import app.listeners.GroupClickListener;
import app.listeners.ItemToggleListener;
import app.model.ItemGroup;
import app.model.Station2;
import app.model.StreamList;
import app.playback.DownloadManager;
import app.playback.StationPlayer;
import app.playback.StationRepository;
import app.station.db.StationDatabase;
import app.ui.ActionClickListener;

import java.security.InvalidParameterException;
import java.util.ArrayList;

import ui.PopupTitle;

public final class SongPickerFragment extends DialogFragment implements ImageDownloadListener, ItemToggleListener, GroupClickListener {
    /**
     * Path of group titles entered so far, last one current; it is passed to the repository for
     * mode 0 listings and for the favorite check in mode 4, and the back button shows only while
     * it is non-empty.
     */
    public final ArrayList searchHistory;
    public String currentTitle;
    public final ItemToggleListener listener;
    public final int mode;
    public ResultAdapter resultAdapter;

    /**
     * The framework recreates fragments through this constructor, which leaves listener null and
     * mode 0; the forwarding callbacks need the two-argument constructor.
     */
    public SongPickerFragment() {
        this.searchHistory = new ArrayList(1);
        this.currentTitle = null;
        this.listener = null;
        this.mode = 0;
    }

    public SongPickerFragment(int mode, ItemToggleListener callback) {
        this.searchHistory = new ArrayList(1);
        this.currentTitle = null;
        this.mode = mode;
        this.listener = callback;
    }

    @Override
    public final void onGroupLongClick(ItemGroup itemGroup) {
    }

    @Override
    public final void onStationRemoved(Station2 station) {
        this.listener.onStationRemoved(station);

        View view = this.T;
        if (view == null) {
            return;
        }

        // 0 is View.VISIBLE and 8 is View.GONE: the empty label shows only once the last row is
        // gone.
        int visibility = resultAdapter.items.size() > 0 ? 8 : 0;
        TextView textView = view.findViewById(com.solnera.vradio.R.id.loading_label);
        textView.setVisibility(visibility);
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        return new SettingsDialog(this, this.w0(), this.p0, 5);
    }

    /**
     * Returns false with nothing to pop, leaving the back press to the caller; otherwise drops the
     * last group and rebuilds the list one level up.
     */
    public final boolean popSearchHistory() {
        ArrayList<String> arrayList = this.searchHistory;
        if (arrayList.isEmpty()) {
            return false;
        }

        arrayList.remove(arrayList.size() - 1);

        StreamList streamList = this.buildSongList(this.w0());
        // Uses the same first reload argument, 7, as onGroupClick, so going back and going in load
        // rows the same way.
        resultAdapter.reload(7, streamList);
        this.resultAdapter.d();

        String title = streamList.title;
        // The title becomes the new last group, or the list's own title at top level: ["Rock",
        // "Indie"] pops to ["Rock"] and shows "Rock".
        if (arrayList.size() > 0) {
            title = arrayList.get(arrayList.size() - 1);
        }
        this.setTitleText(this.x0(), title);

        int visibility = streamList.size() > 0 ? 8 : 0;
        View view = this.x0();
        TextView textView = view.findViewById(com.solnera.vradio.R.id.loading_label);
        textView.setVisibility(visibility);

        return true;
    }

    public final StreamList buildSongList(Context context) {
        ArrayList<String> arrayList = this.searchHistory;
        switch (mode) {
            case 1: {
                return StationPlayer.buildStationMenu(context);
            }
            case 3:
            case 4: {
                StreamList stationMenu = StationPlayer.buildStationMenu(context);
                StationPlayer.loadPreferences(context);
                Station2 currentStation = StationPlayer.currentStation;
                if (currentStation != null) {
                    stationMenu.add(0, currentStation);
                }

                StationRepository repository = StationRepository.getInstance(context);
                // Walks backwards so a removal never shifts an index not yet checked; the
                // prepended current station is filtered like the rest.
                if (mode == 4) {
                    for (int i = stationMenu.size() - 1; i >= 0; i--) {
                        if (repository.isFavorite((Station2) stationMenu.get(i), arrayList)) {
                            stationMenu.remove(i);
                        }
                    }
                }

                return stationMenu;
            }
            case 2: {
                StationRepository repository = StationRepository.getInstance(context);
                StationPlayer.loadPreferences(context);
                // Mode 2 needs a current station: currentStation is dereferenced below without a
                // null check.
                Station2 currentStation = StationPlayer.currentStation;

                StationDatabase database = repository.database;
                ArrayList<Short> artists = currentStation.artists;
                // Each entry of currentStation.artists is expanded with its descendants as the
                // database returns them, and all are joined into one comma list used in every IN
                // clause below.
                ArrayList<Short> allGenres = new ArrayList<>();
                for (Short genre : artists) {
                    ArrayList<Short> genreWithDescendants = database.getGenreWithDescendants(genre);
                    allGenres.addAll(genreWithDescendants);
                }
                String allGenresStr = TextUtils.join(",", allGenres);

                // Prefer stations in the same language when the genres include one of these
                ArrayList<Station2> locatedStations = new ArrayList<>(6);
                short[] targetGenres = {1, 2, 3, 52, 53, 81};
                short language = currentStation.category;
                // Runs only for a positive language; the break allows at most one same-language
                // query, however many target genres match.
                if (language > 0) {
                    for (short targetGenre : targetGenres) {
                        if (allGenres.contains(targetGenre)) {
                            ArrayList<Station2> foundStations = database.queryStations(
                                    "WHERE S.Language = " + language +
                                            " AND (S.Genre1 IN (" + allGenresStr +
                                            ") OR S.Genre2 IN (" + allGenresStr +
                                            ") OR S.Genre3 IN (" + allGenresStr +
                                            ") OR S.Genre4 IN (" + allGenresStr +
                                            ")) AND S.Id <> " + currentStation.stationId +
                                            " ORDER BY RANDOM() LIMIT 6",
                                    new String[0]);
                            locatedStations.addAll(foundStations);
                            break;
                        }
                    }
                }

                // Tops up to six without the language filter, excluding the current station and
                // those already found: 4 same-language hits give needed 2 and five excluded ids.
                int needed = 6 - locatedStations.size();
                if (needed > 0) {
                    ArrayList<Integer> excludes = new ArrayList<>(6);
                    excludes.add(currentStation.stationId);
                    for (Station2 s : locatedStations) {
                        excludes.add(s.stationId);
                    }
                    String excludesStr = TextUtils.join(",", excludes);

                    ArrayList<Station2> targetedStations = database.queryStations(
                            "WHERE (S.Genre1 IN (" + allGenresStr +
                                    ") OR S.Genre2 IN (" + allGenresStr +
                                    ") OR S.Genre3 IN (" + allGenresStr +
                                    ") OR S.Genre4 IN (" + allGenresStr +
                                    ")) AND S.Id NOT IN (" + excludesStr +
                                    ") ORDER BY RANDOM() LIMIT " + needed,
                            new String[0]);
                    locatedStations.addAll(targetedStations);
                }

                ArrayList<Station2> copy = new ArrayList<>(locatedStations);
                return new StreamList(copy, currentTitle);
            }
            case 0: {
                return StationRepository.getInstance(context).getFavoriteGroupItems(context, arrayList);
            }
            default: {
                // Any other mode is rejected here and in onCreateView with
                // InvalidParameterException.
                throw new InvalidParameterException();
            }
        }
    }

    @Override
    public final void onGroupClick(ItemGroup itemGroup) {
        View view = this.T;
        if (view == null) {
            return;
        }

        ArrayList<String> arrayList = this.searchHistory;
        String title = itemGroup.title;
        // The group is pushed before loading so getFavoriteGroupItems receives the full path, and
        // before setTitleText so the back button becomes visible.
        arrayList.add(title);

        StreamList favoriteGroupItems = StationRepository.getInstance(view.getContext()).getFavoriteGroupItems(view.getContext(), arrayList);
        resultAdapter.reload(7, favoriteGroupItems);
        this.resultAdapter.d();

        int visibility = favoriteGroupItems.size() > 0 ? 8 : 0;
        TextView textView = view.findViewById(com.solnera.vradio.R.id.loading_label);
        textView.setVisibility(visibility);
        this.setTitleText(view, title);
    }

    public final void setTitleText(View view, String str) {
        // Stored so mode 2 can use it as its list title; the back button is shown only while
        // searchHistory has entries.
        this.currentTitle = str;
        PopupTitle onScreenTitle = view.findViewById(com.solnera.vradio.R.id.on_screen_title);
        onScreenTitle.setTitle(str);

        int visibility = this.searchHistory.isEmpty() ? 8 : 0;
        View backButton = view.findViewById(com.solnera.vradio.R.id.back_button);
        backButton.setVisibility(visibility);
    }

    @Override
    public final void i0(Bundle bundle) {
        super.i0(bundle);
        // A non-null bundle means a restored instance, which came through the no-argument
        // constructor without mode or listener; E0(false, false) is called for it right away.
        if (bundle != null) {
            this.E0(false, false);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        View popupView = inflater.inflate(com.solnera.vradio.R.layout.populate_search_view,
                null, false);
        popupView.setClipToOutline(true);
        EditText editText = popupView.findViewById(com.solnera.vradio.R.id.search_bar);
        String onScreenTitleText;
        String emptyLabelText = null;
        int adapterType;
        int adapterMode;
        int searchMode;
        int layoutType;
        // Per mode: title and empty-label text, three ResultAdapter settings, and the value passed
        // to GridLayoutManager.
        switch (this.mode) {
            case 1: {
                onScreenTitleText = context.getString(com.solnera.vradio.R.string.radio_text);
                emptyLabelText = context.getString(com.solnera.vradio.R.string.no_stations_text);
                adapterType = 3;
                adapterMode = 3;
                searchMode = 1;
                layoutType = 1;
                break;
            }
            case 2: {
                onScreenTitleText = context.getString(com.solnera.vradio.R.string.local_text);
                emptyLabelText = context.getString(com.solnera.vradio.R.string.error_no_network);
                adapterType = 3;
                adapterMode = 7;
                searchMode = 0;
                layoutType = 1;
                break;
            }
            case 3:
            case 4: {
                // No title: the search field is shown instead
                editText.addTextChangedListener(new SearchTextWatcher(this, context, 0));
                onScreenTitleText = null;
                adapterType = 3;
                adapterMode = 7;
                searchMode = 0;
                layoutType = 1;
                break;
            }
            case 0: {
                onScreenTitleText = context.getString(com.solnera.vradio.R.string.favorites_text);
                emptyLabelText = context.getString(com.solnera.vradio.R.string.no_favorites_text);
                adapterType = 1;
                adapterMode = 7;
                searchMode = 0;
                layoutType = 3;
                break;
            }
            default: {
                throw new InvalidParameterException();
            }
        }

        // The initial list comes from the same buildSongList used by back navigation and blank
        // searches.
        StreamList results = this.buildSongList(context);
        this.resultAdapter = new ResultAdapter(context, results, this, this,
                adapterType, adapterMode, searchMode);

        RecyclerView list = popupView.findViewById(com.solnera.vradio.R.id.song_picker_list);
        list.setLayoutManager(new GridLayoutManager(layoutType));
        list.setAdapter(this.resultAdapter);

        int onScreenTitleVisibility;
        View titleView = popupView.findViewById(com.solnera.vradio.R.id.song_picker_title);
        // A null title marks the search modes: the title row is hidden and the search field shown
        // and focused.
        if (onScreenTitleText == null) {
            onScreenTitleVisibility = 8;
        } else {
            onScreenTitleVisibility = 0;
        }
        titleView.setVisibility(onScreenTitleVisibility);
        this.setTitleText(popupView, onScreenTitleText);

        View backButton = popupView.findViewById(com.solnera.vradio.R.id.back_button);
        backButton.setOnClickListener(new ActionClickListener(this, 19));

        int searchVisibility;
        if (onScreenTitleText == null) {
            searchVisibility = 0;
        } else {
            searchVisibility = 8;
        }
        editText.setVisibility(searchVisibility);

        if (onScreenTitleText == null) {
            editText.requestFocus();
            // 4 is SOFT_INPUT_STATE_VISIBLE, asking for the keyboard to open with the focused
            // search field.
            v0.getWindow().setSoftInputMode(4);
        }

        TextView emptyLabel = popupView.findViewById(com.solnera.vradio.R.id.loading_label);
        emptyLabel.setText(emptyLabelText);
        int emptyVisibility;
        // The empty label shows only when the initial list is empty and the mode has a message;
        // modes 3 and 4 have none.
        if (results.size() > 0 || emptyLabelText == null) {
            emptyVisibility = 8;
        } else {
            emptyVisibility = 0;
        }
        emptyLabel.setVisibility(emptyVisibility);
        // Removed again in k0; onItemsUpdated uses resultAdapter, which is set above before this
        // registration.
        DownloadManager.addListener(this);
        return popupView;
    }

    @Override
    public final void k0() {
        super.k0();
        DownloadManager.removeListener(this);
    }

    @Override
    public final void onStationLongClick(Station2 station, ArrayList list, boolean b) {
        this.listener.onStationLongClick(station, list, b);
    }

    @Override
    public final void onItemsUpdated(int[] idArray) {
        resultAdapter.refreshByIds(idArray);
    }

    @Override
    public final void onStationSelected(Station2 station, ArrayList list) {
        this.listener.onStationSelected(station, list);
        this.D0();
    }
}
