/*
 * Builds popup windows whose content is the popup_sort_menu layout: a PopupTitle and a table of
 * tiles. Tiles go into scroll_container in the order of the addTile calls. Each tile is a
 * tile_view with an icon, a label and a click listener, and every listener is handed this popup.
 * setUp then installs the content and the window's touch and focus behaviour.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import com.solnera.vradio.MainActivity;
import com.solnera.vradio.R;

import app.model.Station2;
import app.model.TrackItem;
import app.playback.StationPlayer;
import app.playback.StationRepository;
import app.popup.ChoiceDialogListener;
import app.popup.SearchAppListener;
import app.ui2.ActionClickListener3;
import app.ui2.ButtonClickListener2;
import app.ui2.ItemListFragment;
import app.ui2.TitlesCollectionFragment;
import ui.PopupTitle;

/**
 * The app's action popups, a row of tiles under a title: the station popup (long press on a
 * station or on the player bar), the song-title popup (a title in the history, the collection or
 * Now Playing), and a bare popup that the caller fills.
 */
public final class A_2 extends AppCompatPopupWindow {

    /**
     * Sets only the size. Unlike the other two constructors, it installs no content, background,
     * focus or outside-touch handling and leaves all of that to the caller.
     */
    public A_2(int width, int height) {
        super(width, height);
    }

    /**
     * Station popup: play (when asked), add to favourites (when not one yet), remove from the
     * recently listened, and on Favorites / My stations search in the list, move it to a folder or
     * add it to one.
     */
    public A_2(MainActivity activity, Station2 station, ArrayList list, ArrayList path, ItemListFragment parent, boolean showPlay) {
        // Both sides are WRAP_CONTENT, so the popup takes the measured size of its title and tile
        // table.
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View container = inflater.inflate(R.layout.popup_sort_menu, null, false);
        ((PopupTitle) container.findViewById(R.id.tile_select_title)).setTitle(station.name);
        ViewGroup table = (ViewGroup) container.findViewById(R.id.scroll_container);
        if (showPlay) {
            addTile(inflater, table, R.drawable.ic_play, R.string.action_play, new ActionClickListener3(this, activity, station, list, 9));
        }
        StationRepository repository = StationRepository.getInstance(activity);
        // isFavorite is called with a null second argument. The add tile appears only when it
        // returns false, so a station that is already a favourite gets no add action.
        if (!repository.isFavorite(station, null)) {
            addTile(inflater, table, R.drawable.favorite_add, R.string.action_add_to_favorites, new ActionClickListener3(this, activity, station, repository, 7));
        }
        // recentStations is a static list on StationPlayer, and contains depends on Station2
        // equality. The remove tile gets the station itself as its target.
        if (StationPlayer.recentStations.contains(station)) {
            addTile(inflater, table, R.drawable.ic_delete, R.string.menu_remove, new ButtonClickListener2(this, 28, station));
        }
        // With no parent, the search tile and both folder tiles are left out. path reaches only
        // the two folder tiles.
        if (parent != null) {
            addTile(inflater, table, R.drawable.ic_search, R.string.search, new ButtonClickListener2(this, 27, parent));
            // Both folder tiles get the same ChoiceDialogListener arguments and differ only in the
            // last kind: 0 for the move tile, 1 for the add tile.
            addTile(inflater, table, R.drawable.ic_folder, R.string.menu_move_to_folder, new ChoiceDialogListener(this, parent, activity, path, station, 0));
            addTile(inflater, table, R.drawable.ic_folder, R.string.add_to_folder, new ChoiceDialogListener(this, parent, activity, path, station, 1));
        }
        setUp(container);
    }

    /**
     * Song-title popup: web video search, music app search, copy; a title outside the collection
     * can be saved to it, one in the collection removed from it.
     */
    public A_2(Context context, TrackItem track, TitlesCollectionFragment collection) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(context);
        View container = inflater.inflate(R.layout.popup_sort_menu, null, false);
        ((PopupTitle) container.findViewById(R.id.tile_select_title)).setTitle(track.getDisplayName());
        ViewGroup table = (ViewGroup) container.findViewById(R.id.scroll_container);
        // The video search, music search and copy tiles are always present. Only the last tile
        // depends on collection.
        addTile(inflater, table, R.drawable.ic_search, R.string.search_video, new SearchAppListener(this, track, 0));
        addTile(inflater, table, R.drawable.ic_media_play, R.string.search_music, new SearchAppListener(this, track, 1));
        addTile(inflater, table, R.drawable.ic_edit_item, android.R.string.copy, new SearchAppListener(this, track, 2));
        // collection is only tested for null and is never passed on: null adds the save tile (kind
        // 3), and any fragment adds the remove tile (kind 4).
        if (collection == null) {
            addTile(inflater, table, R.drawable.ic_star_white_24dp, R.string.add_favorite, new SearchAppListener(this, track, 3));
        } else {
            addTile(inflater, table, R.drawable.ic_delete, R.string.menu_remove, new SearchAppListener(this, track, 4));
        }
        setUp(container);
    }

    private static void addTile(LayoutInflater inflater, ViewGroup table, int icon, int text, View.OnClickListener listener) {
        // Inflating with table as parent but attachToRoot false gives the tile the table's layout
        // params. addView then appends it, so the tiles keep their call order.
        View tile = inflater.inflate(R.layout.tile_view, table, false);
        ((ImageView) tile.findViewById(R.id.tile_icon)).setImageResource(icon);
        ((TextView) tile.findViewById(R.id.tile_label)).setText(text);
        tile.setOnClickListener(listener);
        table.addView(tile);
    }

    private void setUp(View container) {
        setContentView(container);
        // A default ColorDrawable is transparent. It gives the window a non-null background, which
        // PopupWindow uses to handle outside touches and the back key, with no visible fill.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        // A focusable popup takes input focus, so the back key and outside touches close it
        // instead of reaching the screen underneath.
        setFocusable(true);
    }
}
