/*
 * Shows one list of stations and groups in a grid-managed RecyclerView. It offers sorting, three
 * view styles and drilling into groups, and on Favorites and UserStations screens it also offers
 * editing and selection. fragmentType chooses what loadItems fetches from StationRepository, which
 * default styles apply and which menu tiles appear. Data goes from loadItems into items, through
 * w1_2.b except on Search, then into the adapter via reload. path and positions are parallel
 * stacks that onGroupClick pushes, goBack pops and reloadItems may reset. Style choices persist in
 * preferences keyed by the screen's toString, and the listener registrations made in j0 are undone
 * in k0.
 */
package app.ui2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solnera.vradio.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import ui.PopupTitle;
import ui.TileView;
import ui.documents.CreateDocumentContract;
import ui.documents.DefaultContract;
import app.ui.DataChangeObserver;
import app.ui.MultiActionHandler;
import app.model.ItemGroup;
import app.model.Listable;
import app.model.Location;
import app.model.Station2;
import app.model.StreamList;
import app.model.TreeNode;
import app.playback2.Screen;
import app.playback.AccountHelper;
import app.playback.DownloadManager;
import app.playback.StationPlayer;
import app.playback.StationRepository;
import app.playback.StationSync;
import app.playback.listener.DataRefreshListener;
import app.playback.listener.ImageDownloadListener;
import app.listeners.ItemToggleListener;
import listener.QueueListener;
import app.listeners.GroupClickListener;
import app.service.ServiceCallback;
import app.adapter.ResultAdapter;
import app.media.effects.StringUtils;
import app.station.db.DeviceProtectedPreferences;
import app.station.db.StationDatabase;
import app.tasks.TextJoiner;
import app.prefs.Prefs;

/**
 * The interfaces let repository, download, queue, sync, toggle and group events call straight into
 * this fragment. The registrations that feed them are made in j0 and removed in k0.
 */
public final class ItemListFragment extends InsetFragment implements ImageDownloadListener, DataRefreshListener, QueueListener, ItemToggleListener, GroupClickListener, ServiceCallback {

    /**
     * newInstance sets this, but j0 reads it back from the "fragmentType" argument and overwrites
     * it, so the argument is what persists. Several methods switch on its ordinal (10, 11, 12, 14,
     * 15 and 21), so reordering the Screen enum changes their behaviour.
     */
    public Screen fragmentType;

    /**
     * Created as a field initializer, so u0 runs while the fragment is constructed. This launcher
     * and saveLauncher share UriImportCallback, told apart by the 0 and 1 passed in.
     */
    public final androidx.fragment.app.q_2 openLauncher = (androidx.fragment.app.q_2) u0(new UriImportCallback(this, 0), new DefaultContract(0));

    /**
     * The document contract is given the "application/json" MIME type for the document it creates.
     */
    public final androidx.fragment.app.q_2 saveLauncher = (androidx.fragment.app.q_2) u0(
            new UriImportCallback(this, 1), new CreateDocumentContract("application/json"));

    /**
     * Passed into the registration at the end of j0 and cancelled in k0, so its lifetime follows
     * the view.
     */
    public final DataChangeObserver backCallback = new DataChangeObserver(this, 2);

    /**
     * Null until newInstance or loadItems fills it. updateEmptyState, getTitle and hasPages read
     * it without a null check, so a list must be in place before they run.
     */
    public StreamList items = null;

    /**
     * Created once in j0 and kept on later calls, so its selectable flag and sizing fields outlive
     * a rebuilt view. Handlers that can run before j0 check it for null.
     */
    public ResultAdapter adapter = null;

    /**
     * Titles of the opened groups, outermost first; for example ["Rock", "Live"] when two levels
     * deep, and empty at the top level. o0 saves it with putStringArrayList, so every entry must
     * be a String.
     */
    public ArrayList path = new ArrayList(0);

    /**
     * Holds one entry per element of path: onGroupClick pushes and goBack pops, always together
     * with path. After a restore in i0 every entry is null.
     */
    public Stack positions = new Stack();

    /**
     * The sort style now applied, 0 until applySortStyle first runs. reloadItems and
     * applyViewStyle pass it to the adapter.
     */
    public int sortStyle = 0;

    /**
     * Handed in by newInstance and only returned through getSavedState; no method here applies it.
     */
    public Parcelable savedState = null;

    /**
     * Builds a BrowseLocation screen for a country, or for one location within it. The three
     * argument keys written below are the ones j0, getKey and loadItems read back.
     */
    public static ItemListFragment newInstance(MainActivity activity, short countryId, int locationId, Parcelable savedState) {
        ItemListFragment fragment = new ItemListFragment();
        fragment.fragmentType = Screen.BrowseLocation;

        //item list
        StationRepository repository = StationRepository.getInstance(activity);
        String title;
        // With locationId 0 only the country is looked up and its title used alone.
        if (locationId == 0) {
            title = repository.getCountry(countryId).title;
        } else {
            Location location = repository.getLocation(locationId);
            // Joined as "location, country"; for example, a location "North" in country "Westland"
            // gives "North, Westland".
            title = TextJoiner.concat3(location.title, ", ", repository.getCountry(location.country).title);
        }
        // Starts as an empty list that carries only the title.
        fragment.items = new StreamList(title);

        fragment.savedState = savedState;

        //arguments
        Bundle args = new Bundle();
        // j0 restores fragmentType from this key, so the screen kind survives only through this
        // entry.
        args.putSerializable("fragmentType", fragment.fragmentType);
        args.putShort("countryId", countryId);
        args.putInt("locationId", locationId);
        fragment.A0(args);

        return fragment;
    }

    @Override
    public Parcelable getSavedState() {
        return savedState;
    }

    @Override
    public Screen getScreen() {
        return fragmentType;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        mCalled = true;
        View view = T;
        // Re-applies the stored view style because the list and grid column counts in
        // applyViewStyle derive from the current display width, which a configuration change can
        // alter.
        applyViewStyle(getViewStyle(S()), S(), view);
    }

    @Override
    public void onStationRemoved(Station2 station) {
    }

    /**
     * Checks the tapped tile and unchecks every other tile in tileViews, taking the style from the
     * tapped tile's Integer tag. targetViewStyle true routes that style to applyViewStyle, false
     * to applySortStyle.
     */
    public void selectTile(Context context, ArrayList tileViews, TileView tileView, boolean targetViewStyle) {
        int style = -1;
        for (int i = 0; i < tileViews.size(); i++) {
            Checkable btn = (Checkable) tileViews.get(i);
            if (btn == tileView) {
                style = (Integer) tileView.getTag();
            }
            btn.setChecked(btn == tileView);
        }

        // Still -1 when tileView is not among tileViews, and then no style is applied.
        if (style < 0) return;

        if (targetViewStyle) {
            applyViewStyle(style, context, T);
        } else {
            applySortStyle(style, context, T);
        }
    }

    /**
     * Pull-to-refresh is enabled only on Favorites and UserStations screens, and there only when
     * the preferences contain the "oaat" key. The spinner mirrors StationSync.syncing. j0 applies
     * the same rule when the view is built, so keep both in step.
     */
    @Override
    public void onSyncStatusChanged(Context context) {
        View view = T;
        // Returns while no view exists, since the refresh layout lives in it.
        if (view == null) return;

        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view.findViewById(com.solnera.vradio.R.id.refresh_layout);

        boolean swipeEnabled = false;
        if (fragmentType == Screen.Favorites || fragmentType == Screen.UserStations) {
            ArrayList accounts = AccountHelper.callbacks;
            swipeEnabled = Prefs.from(context).preferences.contains("oaat");
        }
        refreshLayout.setEnabled(swipeEnabled);
        refreshLayout.setRefreshing(StationSync.syncing);
    }

    /**
     * Reads the value stored under "<screen>_viewStyle", for example "Favorites_viewStyle" when
     * the screen's toString is "Favorites".
     */
    public int getViewStyle(Context context) {
        DeviceProtectedPreferences prefs = Prefs.from(context);
        int style = prefs.preferences.getInt(fragmentType.toString() + "_viewStyle", 0);
        // 0, the value for a missing key, falls through to a default picked by ordinal: 10, 14 and
        // 21 get style 1; every other screen gets 3.
        if (style != 0) {
            return style;
        }
        // default by ordinal of the screen type
        switch (fragmentType.ordinal()) {
            case 10:
            case 14:
            case 21:
                return 1;
            default:
                return 3;
        }
    }

    /**
     * Same scheme as getViewStyle under "<screen>_sortStyle". Unset values default to 7 for
     * ordinals 14 and 21, to 6 for 10 to 12, and to 1 otherwise.
     */
    public int getSortStyle(Context context) {
        DeviceProtectedPreferences prefs = Prefs.from(context);
        int style = prefs.preferences.getInt(fragmentType.toString() + "_sortStyle", 0);
        if (style != 0) {
            return style;
        }
        // default by ordinal of the screen type
        switch (fragmentType.ordinal()) {
            case 14:
            case 21:
                return 7;
            case 10:
            case 11:
            case 12:
                return 6;
            default:
                return 1;
        }
    }

    /**
     * Applies a sort style, rebuilds the list through applyViewStyle, updates the sort icon and
     * its description, and persists the style.
     */
    public void applySortStyle(int style, Context context, View view) {
        // Without a view nothing runs and nothing is persisted.
        if (view == null) return;

        // Leaves selection mode first; showSearch therefore calls this method before it sets
        // selectable, or the flag would be cleared at once.
        hideSearch();

        // Search results skip the w1_2.b call and keep the order loadItems produced.
        if (fragmentType != Screen.Search) {
            com.google.android.gms.internal.play_billing.w1_2.b(context, items, fragmentType, path, style);
        }
        // Must be assigned before applyViewStyle, which passes sortStyle to adapter.reload.
        sortStyle = style;

        applyViewStyle(getViewStyle(context), context, view);

        updateEmptyState(view);

        // Styles outside 1 to 11 give {0, 0}. The icon then keeps its previous image, and the
        // description is just the prefix and a space.
        int[] styleIcon = getStyleIcons(style);
        int iconRef = styleIcon[0];
        int labelRef = styleIcon[1];
        ImageView navIcon = (ImageView) view.findViewById(com.solnera.vradio.R.id.img_sort_arrow);
        if (iconRef != 0) {
            navIcon.setImageResource(iconRef);
        }
        navIcon.setContentDescription(X(com.solnera.vradio.R.string.sort_description) + " " + (labelRef == 0 ? "" : X(labelRef)));

        // Persisted last, under the key getSortStyle reads.
        Prefs.from(context).preferences.edit().putInt(fragmentType.toString() + "_sortStyle", style).apply();
    }

    /**
     * Persists the view style, sets the adapter's mode, the grid span count and the adapter's
     * sizing field for that style, and reloads the adapter from items. It returns early without a
     * view or an adapter.
     */
    public void applyViewStyle(int style, Context context, View view) {
        if (view == null) return;
        if (adapter == null) return;
        // Saved before any sizing because getIconSize and getTextLines build their keys from
        // getViewStyle, so they must see the new style.
        Prefs.from(context).preferences.edit().putInt(fragmentType.toString() + "_viewStyle", style).apply();

        final RecyclerView recyclerView = (RecyclerView) view.findViewById(com.solnera.vradio.R.id.results_recycler_view);
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        // Captured before the adapter is reset and handed back to the layout manager's j0 as the
        // method's last step.
        Parcelable currentState = layoutManager.k0();

        int spanCount;
        int iconRef;
        int labelRef;

        Resources res = context.getResources();

        switch (style) {
            case 2: {
                int recyclerWidth = res.getDisplayMetrics().widthPixels - res.getDimensionPixelSize(com.solnera.vradio.R.dimen.list_side_padding);
                double iconSpacing = res.getDimensionPixelSize(com.solnera.vradio.R.dimen.grid_icon_spacing);
                // Columns = usable width / (spacing scaled by 2^((iconSize-8)/12), plus one pixel,
                // truncated). For example, 1048 px usable, spacing 200 and iconSize 8 give a 201
                // px cell and 5 columns. iconSize 20 doubles the cell to 401 px and gives 2
                // columns, and sizes below 8 shrink the cell.
                spanCount = recyclerWidth / (int) (Math.pow(2.0, (getIconSize(context) - 8) / 12.0F) * iconSpacing + 1.0);
                iconRef = com.solnera.vradio.R.drawable.ic_view_grid;
                labelRef = com.solnera.vradio.R.string.view_style_grid;
                break;
            }
            case 3: {
                // Compact uses a fixed column count from resources, so the icon size goes to
                // adapter.pitch instead of changing the columns.
                spanCount = res.getInteger(com.solnera.vradio.R.integer.compact_columns);
                int iconSize = getIconSize(context);
                if (adapter.pitch != iconSize) {
                    adapter.pitch = iconSize;
                }
                iconRef = com.solnera.vradio.R.drawable.ic_view_compact;
                labelRef = com.solnera.vradio.R.string.view_style_compact;
                break;
            }
            // Style 1, and any value other than 2 or 3, uses the list layout. It is sized the same
            // way as the grid but from list_item_size.
            default: {
                int recyclerWidth = res.getDisplayMetrics().widthPixels - res.getDimensionPixelSize(com.solnera.vradio.R.dimen.list_side_padding);
                double itemSize = res.getDimensionPixelSize(com.solnera.vradio.R.dimen.list_item_size);
                spanCount = recyclerWidth / (int) (Math.pow(2.0, (getIconSize(context) - 8) / 12.0F) * itemSize + 1.0);
                // The stored setting is one less than the number of lines shown: the default 1
                // gives the adapter 2 lines.
                int lines = getTextLines(context) + 1;
                if (adapter.lines != lines) {
                    adapter.lines = lines;
                }
                iconRef = com.solnera.vradio.R.drawable.ic_view_list;
                labelRef = com.solnera.vradio.R.string.view_style_list;
                break;
            }
        }

        adapter.setViewMode(style);

        // A cell wider than the usable width makes spanCount 0, so it is clamped to one column
        // before being passed to x1.
        layoutManager.x1(Math.max(1, spanCount));

        // Rebuilt from items in the current sortStyle. notifyDataSetChanged and setAdapter then
        // follow, so every row rebinds with the new mode and span.
        adapter.reload(sortStyle, items);

        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);

        ImageView navIcon = (ImageView) view.findViewById(com.solnera.vradio.R.id.img_view_arrow);
        navIcon.setImageResource(iconRef);
        navIcon.setContentDescription(X(com.solnera.vradio.R.string.view_style_description) + " " + X(labelRef));

        layoutManager.j0(currentState);
    }

    /**
     * Shows the open group path joined with "/", so ["Rock", "Live"] gives "Rock/Live", and hides
     * it at the top level. When items is empty, the recycler view is swapped for the empty-state
     * text.
     */
    public void updateEmptyState(View view) {
        ((TextView) view.findViewById(com.solnera.vradio.R.id.path)).setText(path == null ? "" : TextUtils.join("/", path));

        boolean pathFound = path != null && path.size() != 0;
        view.findViewById(com.solnera.vradio.R.id.path).setVisibility(pathFound ? View.VISIBLE : View.GONE);

        boolean allListEmpty = items.size() == 0;
        view.findViewById(com.solnera.vradio.R.id.empty_state).setVisibility(allListEmpty ? View.VISIBLE : View.GONE);
        view.findViewById(com.solnera.vradio.R.id.results_recycler_view).setVisibility(allListEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns true when it handled a back press itself, either by leaving one group level or, at
     * the top level, by ending selection mode. Returning false leaves the press to the activity.
     */
    public boolean goBack() {
        if (path != null && path.size() > 0) {
            //go back inside this Fragment
            path.remove(path.size() - 1);
            Parcelable lastPos = (Parcelable) positions.pop();
            // Only Favorites and UserStations reload for the parent level; other screens keep
            // items as they are.
            switch (fragmentType) {
                case Favorites:
                    onQueueChanged();
                    break;
                case UserStations:
                    Context context = S();
                    if (context != null) {
                        reloadItems(context);
                    }
                    break;
            }
            View view = T;
            // The value saved by onGroupClick goes back to the layout manager only while a view
            // exists.
            if (view != null) {
                ((RecyclerView) view.findViewById(com.solnera.vradio.R.id.results_recycler_view)).getLayoutManager().j0(lastPos);
            }
            return true;
        } else if (adapter != null && adapter.selectable) {
            hideSearch();
            return true;
        }
        //go back on activity
        return false;
    }

    @Override
    public void onGroupClick(ItemGroup tree) {
        //go deeper inside this Fragment
        path.add(tree.title);
        positions.add(((RecyclerView) T.findViewById(com.solnera.vradio.R.id.results_recycler_view)).getLayoutManager().k0());
        switch (fragmentType) {
            case Favorites:
                onQueueChanged();
                break;
            case UserStations:
                Context context = S();
                if (context != null) {
                    reloadItems(context);
                }
                break;
        }
        ((RecyclerView) T.findViewById(com.solnera.vradio.R.id.results_recycler_view)).i0(0);
    }

    /**
     * Asks StationRepository.hasChildren whether data sits under path in this screen's favorites
     * or user-station tree; every other screen answers false.
     */
    public boolean isInList(Context context, Listable data, List path) {
        switch (fragmentType) {
            case Favorites:
                return StationRepository.hasChildren(StationRepository.getInstance(context).favorites, data, path);
            case UserStations:
                return StationRepository.hasChildren(StationRepository.getInstance(context).userStations, data, path);
            default:
                return false;
        }
    }

    @Override
    public void onStationLongClick(Station2 data, ArrayList path, boolean show) {
        // The popup receives this fragment only on Favorites and UserStations screens and null
        // elsewhere. It also gets both the station's own path and the open path.
        androidx.appcompat.widget.A_2 popup = new androidx.appcompat.widget.A_2((MainActivity) Q(), data, path, this.path, fragmentType == Screen.Favorites || fragmentType == Screen.UserStations ? this : null, show);
        StringUtils.showPopup(T, popup);
    }

    @Override
    public void onGroupLongClick(ItemGroup mediaItem) {
        Context context = S();
        final ItemGroup data = mediaItem;
        final ArrayList path = this.path;
        // This is the fragment itself on the two editable screens and null on any other.
        final ItemListFragment parent = fragmentType == Screen.Favorites || fragmentType == Screen.UserStations ? this : null;

        PopupWindow popup = new androidx.appcompat.widget.A_2(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LayoutInflater inflater = LayoutInflater.from(context);
        View container = inflater.inflate(com.solnera.vradio.R.layout.popup_sort_menu, null, false);
        ((PopupTitle) container.findViewById(com.solnera.vradio.R.id.tile_select_title)).setTitle(data.title);
        ViewGroup table = (ViewGroup) container.findViewById(com.solnera.vradio.R.id.scroll_container);

        View tableRow = inflater.inflate(com.solnera.vradio.R.layout.tile_view, table, false);
        ImageView imageView = (ImageView) tableRow.findViewById(com.solnera.vradio.R.id.tile_icon);
        TextView textView = (TextView) tableRow.findViewById(com.solnera.vradio.R.id.tile_label);
        imageView.setImageResource(com.solnera.vradio.R.drawable.ic_rename_item);
        textView.setText(com.solnera.vradio.R.string.menu_rename);
        tableRow.setOnClickListener(new ActionClickListener3(popup, data, inflater, parent, 5));
        table.addView(tableRow);

        tableRow = inflater.inflate(com.solnera.vradio.R.layout.tile_view, table, false);
        imageView = (ImageView) tableRow.findViewById(com.solnera.vradio.R.id.tile_icon);
        textView = (TextView) tableRow.findViewById(com.solnera.vradio.R.id.tile_label);
        imageView.setImageResource(com.solnera.vradio.R.drawable.ic_delete);
        textView.setText(com.solnera.vradio.R.string.menu_delete);
        tableRow.setOnClickListener(new ActionClickListener4(popup, parent, data, 15));
        table.addView(tableRow);

        if (parent.isInList(context, data, path)) {
            tableRow = inflater.inflate(com.solnera.vradio.R.layout.tile_view, table, false);
            imageView = (ImageView) tableRow.findViewById(com.solnera.vradio.R.id.tile_icon);
            textView = (TextView) tableRow.findViewById(com.solnera.vradio.R.id.tile_label);
            imageView.setImageResource(com.solnera.vradio.R.drawable.ic_edit_item);
            textView.setText(com.solnera.vradio.R.string.menu_edit);
            tableRow.setOnClickListener(new ActionClickListener3(popup, parent, path, data, 6));
            table.addView(tableRow);

            // hasPages requires more than one item with selection mode off, so select is hidden
            // otherwise.
            if (parent.hasPages()) {
                tableRow = inflater.inflate(com.solnera.vradio.R.layout.tile_view, table, false);
                imageView = (ImageView) tableRow.findViewById(com.solnera.vradio.R.id.tile_icon);
                textView = (TextView) tableRow.findViewById(com.solnera.vradio.R.id.tile_label);
                imageView.setImageResource(com.solnera.vradio.R.drawable.ic_select);
                textView.setText(com.solnera.vradio.R.string.menu_select);
                tableRow.setOnClickListener(new ButtonClickListener2(popup, 26, parent));
                table.addView(tableRow);
            }
        }

        popup.setContentView(container);
        // The background drawable together with setOutsideTouchable lets a touch outside the popup
        // dismiss it.
        popup.setBackgroundDrawable(new ColorDrawable());
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        StringUtils.showPopup(T, popup);
    }

    /**
     * Each view style keeps its own size under a key such as "iconSize2". The default 8 gives a
     * scale factor of exactly 1 in applyViewStyle and 100 in updateSizeLabels.
     */
    public int getIconSize(Context context) {
        DeviceProtectedPreferences prefs = Prefs.from(context);
        return prefs.preferences.getInt("iconSize" + getViewStyle(context), 8);
    }

    /**
     * Each view style keeps its own value under a key such as "textLines1". The default 1 becomes
     * 2 displayed lines in applyViewStyle.
     */
    public int getTextLines(Context context) {
        DeviceProtectedPreferences prefs = Prefs.from(context);
        return prefs.preferences.getInt("textLines" + getViewStyle(context), 1);
    }

    /**
     * Maps sort styles 1 to 11 to an {icon, label} resource pair; any other value gives {0, 0},
     * which applySortStyle checks before using either.
     */
    public static int[] getStyleIcons(int style) {
        int iconRef;
        int labelRef;
        switch (style) {
            case 1:
                iconRef = com.solnera.vradio.R.drawable.ic_sort_by_name;
                labelRef = com.solnera.vradio.R.string.sort_by_name;
                break;
            case 2:
                iconRef = com.solnera.vradio.R.drawable.ic_sort_style_2;
                labelRef = com.solnera.vradio.R.string.sort_style_2;
                break;
            case 3:
                iconRef = com.solnera.vradio.R.drawable.ic_sort_by_time;
                labelRef = com.solnera.vradio.R.string.sort_by_time;
                break;
            case 4:
                iconRef = com.solnera.vradio.R.drawable.ic_categories;
                labelRef = com.solnera.vradio.R.string.sort_style_4;
                break;
            case 5:
                iconRef = com.solnera.vradio.R.drawable.ic_countries;
                labelRef = com.solnera.vradio.R.string.sort_style_5;
                break;
            case 6:
                iconRef = com.solnera.vradio.R.drawable.ic_sort_style_6;
                labelRef = com.solnera.vradio.R.string.sort_style_6;
                break;
            case 7:
                iconRef = com.solnera.vradio.R.drawable.ic_sort_by_count;
                labelRef = com.solnera.vradio.R.string.sort_by_count;
                break;
            case 8:
                iconRef = com.solnera.vradio.R.drawable.ic_sort_style_8;
                labelRef = com.solnera.vradio.R.string.sort_style_8;
                break;
            case 9:
                iconRef = com.solnera.vradio.R.drawable.ic_sort_style_9;
                labelRef = com.solnera.vradio.R.string.sort_style_9;
                break;
            case 10:
                iconRef = com.solnera.vradio.R.drawable.ic_sort_style_10;
                labelRef = com.solnera.vradio.R.string.sort_style_10;
                break;
            case 11:
                iconRef = com.solnera.vradio.R.drawable.ic_sort_style_11;
                labelRef = com.solnera.vradio.R.string.sort_style_11;
                break;
            default:
                iconRef = 0;
                labelRef = 0;
                break;
        }
        return new int[]{iconRef, labelRef};
    }

    @Override
    public void onStationSelected(Station2 station, ArrayList list) {
        MainActivity activity = (MainActivity) Q();
        if (activity == null) {
            return;
        }
        StationPlayer.loadPreferences(activity);
        if (station.equals(StationPlayer.currentStation)) {
            StationPlayer.loadPreferences(activity);
            if (StationPlayer.currentSource != 0) {
                activity.openNowPlayingScreen();
                return;
            }
        }
        activity.playStation(station, list, 171);
        activity.maybeShowReviewPrompt();
    }

    @Override
    public void onItemsUpdated(int[] ids) {
        if (adapter == null) return;
        adapter.refreshByIds(ids);
    }

    /**
     * Turns on the adapter's selectable mode, switching to sort style 7 first and swapping the
     * search icon. It returns when there is no view, no adapter, or selection is already on.
     */
    public void showSearch() {
        View view = T;
        if (view == null) return;
        if (this.adapter == null || this.adapter.selectable) return;

        // Runs while selectable is still false because applySortStyle calls hideSearch, which
        // would undo the flag if it were already set.
        if (sortStyle != 7) {
            applySortStyle(7, view.getContext(), view);
        }

        final ResultAdapter adapter = this.adapter;
        if (!adapter.selectable) {
            adapter.selectable = true;
            int size = adapter.items.size();
            // Passes the range from 0 through the current item count, covering every item.
            adapter.a_3.d(0, size, null);
        }

        ((ImageView) view.findViewById(com.solnera.vradio.R.id.img_search)).setImageResource(com.solnera.vradio.R.drawable.ic_check_off);
    }

    /**
     * Reverses showSearch and restores the filter icon. With no view, or with selection off, it
     * does nothing, so applySortStyle can call it every time.
     */
    public void hideSearch() {
        View view = T;
        if (view == null) return;
        final ResultAdapter adapter = this.adapter;
        if (adapter == null || !adapter.selectable) return;

        adapter.selectable = false;
        int size = adapter.items.size();
        adapter.a_3.d(0, size, null);

        ((ImageView) view.findViewById(com.solnera.vradio.R.id.img_search)).setImageResource(com.solnera.vradio.R.drawable.ic_filter_off);
    }

    @Override
    public void o0(Bundle outState) {
        // Only path is written; i0 rebuilds positions as nulls to match it.
        outState.putStringArrayList("path", path);
    }

    @Override
    public void i0(Bundle savedInstanceState) {
        super.i0(savedInstanceState);
        // With saved state, path is restored and positions refilled with one null per level, so
        // each later goBack pop finds an entry.
        if (savedInstanceState != null) {
            path = savedInstanceState.getStringArrayList("path");
            positions = new Stack();
            for (int i = 0; i < path.size(); i++) {
                positions.push(null);
            }
        }
    }

    @Override
    public View j0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        // Five registrations here; k0 removes exactly these, so add or drop them in pairs.
        StationRepository.addListener(this);
        StationRepository.importQueue.add(this);
        StationRepository.pendingQueue.add(this);
        DownloadManager.addListener(this);
        StationSync.pendingSyncs.add(this);

        // An existing adapter is kept, which preserves selection mode and sizing across view
        // rebuilds.
        if (adapter == null) {
            adapter = new ResultAdapter(context, new StreamList(), this, this, 3, 6, 0);
        }

        //get media items
        fragmentType = (Screen) s.getSerializable("fragmentType");
        BaseBundle arguments = s;
        if (arguments == null) {
            throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
        }
        // locationId, 0 when absent, becomes the adapter's parentId.
        adapter.parentId = arguments.getInt("locationId", 0);
        // Items are loaded before inflation, so the applySortStyle call further down already has a
        // list to show.
        loadItems(context);

        //inflate the layout
        View view = inflater.inflate(com.solnera.vradio.R.layout.fragment_item_list, container, false);

        //pad the list below the activity's top inset and let the refresh indicator start there
        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view.findViewById(com.solnera.vradio.R.id.refresh_layout);
        final View recyclerView = view.findViewById(com.solnera.vradio.R.id.results_recycler_view);
        Resources resources = refreshLayout.getContext().getResources();
        int padding = (int) resources.getDimension(com.solnera.vradio.R.dimen.list_side_padding);
        int topInset = ((MainActivity) Q()).getToolbarHeight();
        float extra = resources.getDimension(com.solnera.vradio.R.dimen.player_bar_padding);
        // Bottom padding clears the player bar: its height plus its extra padding, plus the side
        // padding added on the next lines. Top padding is the toolbar height plus the side
        // padding.
        int bottomInset = (int) (resources.getDimension(com.solnera.vradio.R.dimen.player_bar_height) + extra);
        int top = topInset + padding;
        recyclerView.setPadding(padding, top, padding, bottomInset + padding);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) refreshLayout.getLayoutParams();
        // The negative top margin pulls the refresh layout up by the toolbar height, which the
        // list's larger top padding offsets.
        layoutParams.topMargin = -topInset;
        refreshLayout.setLayoutParams(layoutParams);
        refreshLayout.E_3 = true;
        refreshLayout.K = 0;
        refreshLayout.L = top;
        refreshLayout.V = true;
        refreshLayout.f();
        refreshLayout.p = false;

        //refresh setup
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(com.solnera.vradio.R.id.refresh_layout);
        // Same enabling rule as onSyncStatusChanged; a change to one needs the same change in the
        // other.
        boolean swipeEnabled = false;
        if (fragmentType == Screen.Favorites || fragmentType == Screen.UserStations) {
            ArrayList accounts = AccountHelper.callbacks;
            swipeEnabled = Prefs.from(context).preferences.contains("oaat");
        }
        swipeRefreshLayout.setEnabled(swipeEnabled);
        swipeRefreshLayout.setRefreshing(StationSync.syncing);
        swipeRefreshLayout.setOnRefreshListener(new MultiActionHandler(this, 3, swipeRefreshLayout));

        // The sort, view, search and path controls share OptionTileClickListener, told apart by 2,
        // 3, 4 and 5.
        view.findViewById(com.solnera.vradio.R.id.img_sort_arrow).setOnClickListener(new OptionTileClickListener(this, 2));

        View imgView = view.findViewById(com.solnera.vradio.R.id.img_view_arrow);
        imgView.setOnClickListener(new OptionTileClickListener(this, 3));

        ImageView imgToolbar = (ImageView) view.findViewById(com.solnera.vradio.R.id.img_search);
        // Follows adapter.selectable, which can already be on when a kept adapter outlives an
        // earlier view.
        imgToolbar.setImageResource(adapter.selectable ? com.solnera.vradio.R.drawable.ic_check_off : com.solnera.vradio.R.drawable.ic_filter_off);
        imgToolbar.setOnClickListener(new OptionTileClickListener(this, 4));
        updateSortIcon(view);
        updateViewIcon(view);
        // The selection toggle is shown only on Favorites and UserStations screens.
        imgToolbar.setVisibility(fragmentType == Screen.Favorites || fragmentType == Screen.UserStations ? View.VISIBLE : View.GONE);

        //grid view
        GridLayoutManager manager = new GridLayoutManager(1);
        manager.K = new HeaderSpanSizeLookup(this, manager);
        final RecyclerView verticalRecyclerView = (RecyclerView) view.findViewById(com.solnera.vradio.R.id.results_recycler_view);
        applyInsets(view);
        verticalRecyclerView.i0(0);
        ((D0.k_2) verticalRecyclerView.getItemAnimator()).g = false;
        //touch support
        ReorderCallback touchCallback = new ReorderCallback(this, 1);
        final D0.A_2 itemTouchHelper = new D0.A_2(touchCallback);
        itemTouchHelper.g(verticalRecyclerView);
        // The touch helper is attached to the recycler view and then stored in the adapter's
        // listener field.
        adapter.listener = itemTouchHelper;
        // Must be set before applySortStyle, because applyViewStyle casts getLayoutManager() to
        // GridLayoutManager and uses it.
        verticalRecyclerView.setLayoutManager(manager);
        applySortStyle(getSortStyle(context), context, view);

        //update empty text
        TextView emptyView = (TextView) view.findViewById(com.solnera.vradio.R.id.empty_state);
        int stringId = com.solnera.vradio.R.string.empty_list;
        // Favorites and UserStations get their own empty text; every other screen keeps
        // empty_list.
        switch (fragmentType) {
            case Favorites:
                stringId = com.solnera.vradio.R.string.empty_favorites;
                break;
            case UserStations:
                stringId = com.solnera.vradio.R.string.empty_user_stations;
                break;
        }
        emptyView.setText(stringId);

        //path view
        ((TextView) view.findViewById(com.solnera.vradio.R.id.path)).setOnClickListener(new OptionTileClickListener(this, 5));

        // backCallback is registered last and cancelled in k0.
        v0().y().a(v0(), backCallback);
        return view;
    }

    @Override
    public void k0() {
        mCalled = true;
        // Undoes each registration made in j0, in the same set of lists, and then cancels
        // backCallback.
        StationRepository.removeListener(this);
        StationRepository.importQueue.remove(this);
        StationRepository.pendingQueue.remove(this);
        DownloadManager.removeListener(this);
        StationSync.pendingSyncs.remove(this);

        backCallback.cancelCallbacks();
    }

    @Override
    public void onQueueChanged() {
        if (fragmentType != Screen.Favorites) {
            //only refresh if displaying favorites
            return;
        }
        Context context = S();
        if (context == null) {
            return;
        }
        reloadItems(context);
    }

    @Override
    public void onRefresh() {
        Context context = S();
        if (context == null) {
            return;
        }
        reloadItems(context);
    }

    /**
     * Reloads items for the open path, falls back to the top level if that path is gone, applies
     * the stored sortStyle and refreshes the adapter.
     */
    public void reloadItems(Context context) {
        // When the open group no longer exists in this screen's tree, path is emptied, and
        // loadItems then reads the top level.
        if ((fragmentType == Screen.Favorites && !StationRepository.getInstance(context).favorites.hasPath(path))
                || (fragmentType == Screen.UserStations && !StationRepository.getInstance(context).userStations.hasPath(path))) {
            path.clear();
        }
        loadItems(context);
        // Same Search exclusion as in applySortStyle.
        if (fragmentType != Screen.Search) {
            com.google.android.gms.internal.play_billing.w1_2.b(context, items, fragmentType, path, sortStyle);
        }
        adapter.reload(sortStyle, items);
        adapter.notifyDataSetChanged();
        // Only the two editable screens refresh the path and empty state here.
        if (fragmentType == Screen.Favorites || fragmentType == Screen.UserStations) {
            View view = T;
            if (view != null) {
                updateEmptyState(view);
            }
        }
    }

    /**
     * Finds children matching query under path in the favorites or user-station tree. Any other
     * screen throws UnsupportedOperationException, so callers must limit this to those two.
     */
    public List filterItems(Context context, List path, String query) {
        switch (fragmentType) {
            case Favorites:
                return StationRepository.getInstance(context).favorites.findChildren(query, path);
            case UserStations:
                return StationRepository.getInstance(context).userStations.findChildren(query, path);
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Looks up the node at path in this screen's tree. Like filterItems, it throws
     * UnsupportedOperationException on any other screen.
     */
    public TreeNode findNode(Context context, List path) {
        switch (fragmentType) {
            case Favorites:
                return StationRepository.getInstance(context).favorites.findNode(path);
            case UserStations:
                return StationRepository.getInstance(context).userStations.findNode(path);
        }
        throw new UnsupportedOperationException();
    }

    /** The tree's top level as a move target, or null when the path already is the top level. */
    public TreeNode buildItems(Context context, List path) {
        return path == null || path.isEmpty() ? null : findNode(context, null);
    }

    /**
     * Moves the item within this screen's tree and saves that tree only when
     * StationRepository.moveNode reports a move. Otherwise it returns false and saves nothing, as
     * on every other screen. item must be a Listable or the cast fails.
     */
    public boolean moveItem(Context context, Object item, List path, TreeNode target) {
        Listable data = (Listable) item;
        switch (fragmentType) {
            case Favorites: {
                StationRepository repository = StationRepository.getInstance(context);
                if (StationRepository.moveNode(repository.favorites, data, path, target)) {
                    repository.saveFavorites(context, true);
                    return true;
                }
                return false;
            }
            case UserStations: {
                StationRepository repository = StationRepository.getInstance(context);
                if (StationRepository.moveNode(repository.userStations, data, path, target)) {
                    repository.saveUserStations(context, true);
                    return true;
                }
                return false;
            }
            default:
                return false;
        }
    }

    @Override
    public String getKey() {
        switch (fragmentType.ordinal()) {
            case 10:
                Locale locale = Locale.ROOT;
                return (int) s.getShort("countryId") + "," + s.getInt("locationId");
            case 11:
                return s.getString("genreId");
            case 12:
                return String.valueOf(s.getInt("networkId"));
            default:
                return null;
        }
    }

    /**
     * Fills items by the screen's ordinal, from the arguments or, for 14 and 21, from the open
     * path. Other ordinals leave items as it was.
     */
    public void loadItems(Context context) {
        // selected by ordinal of the screen type
        switch (fragmentType.ordinal()) {
            case 10:
                items = StationRepository.getInstance(context).getStationsFor(s.getShort("countryId"), s.getInt("locationId"), (short) 0);
                break;
            case 11:
                String genreItemId = s.getString("genreId");
                // A genreId beginning with "c" names a category, so "c4" gives categoryId 4 and
                // collects the stations of every genre in that category.
                if (genreItemId != null && genreItemId.startsWith("c")) {
                    //category: stations of all genres in it
                    short categoryId = Short.parseShort(genreItemId.substring(1));
                    StationRepository repository = StationRepository.getInstance(context);
                    StreamList categoryItems = new StreamList();
                    categoryItems.title = repository.getCategory(categoryId).title;
                    StationDatabase database = repository.database;
                    ArrayList genreIds;
                    // try-with-resources closes the cursor even if reading fails.
                    try (Cursor cursor = database.database.rawQuery("SELECT Id FROM Genre WHERE Category = ?", new String[]{String.valueOf(categoryId)})) {
                        genreIds = new ArrayList(cursor.getCount());
                        while (cursor.moveToNext()) {
                            genreIds.add(cursor.getShort(0));
                        }
                    }
                    // Genres 12 and 15 give "12,15", and a station matches when any of its four
                    // genre columns holds one of them.
                    String ids = TextUtils.join(",", genreIds);
                    categoryItems.addAll(database.queryStations("WHERE S.Genre1 IN (" + ids + ") OR S.Genre2 IN (" + ids
                            + ") OR S.Genre3 IN (" + ids + ") OR S.Genre4 IN (" + ids + ")", new String[0]));
                    items = categoryItems;
                } else {
                    // A missing genreId becomes 0; a non-numeric one makes parseShort throw
                    // NumberFormatException.
                    short genreId = genreItemId == null ? 0 : Short.parseShort(genreItemId);
                    items = StationRepository.getInstance(context).getStationsFor((short) 0, 0, genreId);
                }
                break;
            case 12:
                items = StationRepository.getInstance(context).getNetworkStations(s.getInt("networkId"));
                break;
            case 14:
                items = StationRepository.getInstance(context).getFavoriteGroupItems(context, path);
                break;
            case 15:
                items = StationRepository.getInstance(context).searchStations(context, s.getString("searchText"));
                break;
            case 21:
                items = StationRepository.getInstance(context).getGroupItems(context, path);
                break;
            default:
                break;
        }
    }

    @Override
    public String getTitle(Context context) {
        switch (fragmentType) {
            case Favorites:
                return context.getString(com.solnera.vradio.R.string.title_favorites);
            case UserStations:
                return context.getString(com.solnera.vradio.R.string.title_user_stations);
        }
        return items.title;
    }

    /**
     * True with more than one item and selection mode off. onGroupLongClick uses it to offer the
     * select action.
     */
    public boolean hasPages() {
        return items.size() > 1 && !adapter.selectable;
    }

    /**
     * Adds one tile per sort style this screen offers, each tagged with its style number for the
     * shared click listener. UserStations offers 1, 3 and 7; Favorites offers 1, 6, 2, 3, 8, 9, 4,
     * 5, 10, 11 and 7; BrowseLocation drops 10 and 7.
     */
    public void showSortMenu(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View container = inflater.inflate(com.solnera.vradio.R.layout.popup_view_options, null, false);
        PopupWindow popup = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        ViewGroup table = (ViewGroup) container.findViewById(com.solnera.vradio.R.id.scroll_container);

        // Initial capacity only; as many as eleven tiles can be added.
        final ArrayList tileViews = new ArrayList(7);
        View.OnClickListener clickListener = new ActionClickListener4(this, popup, tileViews, 7);

        //sort style
        TileView tableRow = (TileView) inflater.inflate(com.solnera.vradio.R.layout.tile_view, table, false);
        tableRow.setTag(1);
        tableRow.setOnClickListener(clickListener);
        ImageView imageView = (ImageView) tableRow.findViewById(com.solnera.vradio.R.id.tile_icon);
        TextView textView = (TextView) tableRow.findViewById(com.solnera.vradio.R.id.tile_label);
        imageView.setImageResource(com.solnera.vradio.R.drawable.ic_sort_by_name);
        textView.setText(com.solnera.vradio.R.string.sort_by_name);
        table.addView(tableRow);
        tileViews.add(tableRow);

        if (fragmentType != Screen.UserStations) {
            tableRow = (TileView) inflater.inflate(com.solnera.vradio.R.layout.tile_view, table, false);
            tableRow.setTag(6);
            tableRow.setOnClickListener(clickListener);
            imageView = (ImageView) tableRow.findViewById(com.solnera.vradio.R.id.tile_icon);
            textView = (TextView) tableRow.findViewById(com.solnera.vradio.R.id.tile_label);
            imageView.setImageResource(com.solnera.vradio.R.drawable.ic_sort_style_6);
            textView.setText(com.solnera.vradio.R.string.sort_style_6);
            table.addView(tableRow);
            tileViews.add(tableRow);

            tableRow = (TileView) inflater.inflate(com.solnera.vradio.R.layout.tile_view, table, false);
            tableRow.setTag(2);
            tableRow.setOnClickListener(clickListener);
            imageView = (ImageView) tableRow.findViewById(com.solnera.vradio.R.id.tile_icon);
            textView = (TextView) tableRow.findViewById(com.solnera.vradio.R.id.tile_label);
            imageView.setImageResource(com.solnera.vradio.R.drawable.ic_sort_style_2);
            textView.setText(com.solnera.vradio.R.string.sort_style_2);
            table.addView(tableRow);
            tileViews.add(tableRow);
        }

        tableRow = (TileView) inflater.inflate(com.solnera.vradio.R.layout.tile_view, table, false);
        tableRow.setTag(3);
        tableRow.setOnClickListener(clickListener);
        imageView = (ImageView) tableRow.findViewById(com.solnera.vradio.R.id.tile_icon);
        textView = (TextView) tableRow.findViewById(com.solnera.vradio.R.id.tile_label);
        imageView.setImageResource(com.solnera.vradio.R.drawable.ic_sort_by_time);
        textView.setText(com.solnera.vradio.R.string.sort_by_time);
        table.addView(tableRow);
        tileViews.add(tableRow);

        if (fragmentType != Screen.UserStations) {
            tableRow = (TileView) inflater.inflate(com.solnera.vradio.R.layout.tile_view, table, false);
            tableRow.setTag(8);
            tableRow.setOnClickListener(clickListener);
            imageView = (ImageView) tableRow.findViewById(com.solnera.vradio.R.id.tile_icon);
            textView = (TextView) tableRow.findViewById(com.solnera.vradio.R.id.tile_label);
            imageView.setImageResource(com.solnera.vradio.R.drawable.ic_sort_style_8);
            textView.setText(com.solnera.vradio.R.string.sort_style_8);
            table.addView(tableRow);
            tileViews.add(tableRow);

            tableRow = (TileView) inflater.inflate(com.solnera.vradio.R.layout.tile_view, table, false);
            tableRow.setTag(9);
            tableRow.setOnClickListener(clickListener);
            imageView = (ImageView) tableRow.findViewById(com.solnera.vradio.R.id.tile_icon);
            textView = (TextView) tableRow.findViewById(com.solnera.vradio.R.id.tile_label);
            imageView.setImageResource(com.solnera.vradio.R.drawable.ic_sort_style_9);
            textView.setText(com.solnera.vradio.R.string.sort_style_9);
            table.addView(tableRow);
            tileViews.add(tableRow);

            tableRow = (TileView) inflater.inflate(com.solnera.vradio.R.layout.tile_view, table, false);
            tableRow.setTag(4);
            tableRow.setOnClickListener(clickListener);
            imageView = (ImageView) tableRow.findViewById(com.solnera.vradio.R.id.tile_icon);
            textView = (TextView) tableRow.findViewById(com.solnera.vradio.R.id.tile_label);
            imageView.setImageResource(com.solnera.vradio.R.drawable.ic_categories);
            textView.setText(com.solnera.vradio.R.string.sort_style_4);
            table.addView(tableRow);
            tileViews.add(tableRow);

            tableRow = (TileView) inflater.inflate(com.solnera.vradio.R.layout.tile_view, table, false);
            tableRow.setTag(5);
            tableRow.setOnClickListener(clickListener);
            imageView = (ImageView) tableRow.findViewById(com.solnera.vradio.R.id.tile_icon);
            textView = (TextView) tableRow.findViewById(com.solnera.vradio.R.id.tile_label);
            imageView.setImageResource(com.solnera.vradio.R.drawable.ic_countries);
            textView.setText(com.solnera.vradio.R.string.sort_style_5);
            table.addView(tableRow);
            tileViews.add(tableRow);

            if (fragmentType != Screen.BrowseLocation) {
                tableRow = (TileView) inflater.inflate(com.solnera.vradio.R.layout.tile_view, table, false);
                tableRow.setTag(10);
                tableRow.setOnClickListener(clickListener);
                imageView = (ImageView) tableRow.findViewById(com.solnera.vradio.R.id.tile_icon);
                textView = (TextView) tableRow.findViewById(com.solnera.vradio.R.id.tile_label);
                imageView.setImageResource(com.solnera.vradio.R.drawable.ic_sort_style_10);
                textView.setText(com.solnera.vradio.R.string.sort_style_10);
                table.addView(tableRow);
                tileViews.add(tableRow);
            }

            tableRow = (TileView) inflater.inflate(com.solnera.vradio.R.layout.tile_view, table, false);
            tableRow.setTag(11);
            tableRow.setOnClickListener(clickListener);
            imageView = (ImageView) tableRow.findViewById(com.solnera.vradio.R.id.tile_icon);
            textView = (TextView) tableRow.findViewById(com.solnera.vradio.R.id.tile_label);
            imageView.setImageResource(com.solnera.vradio.R.drawable.ic_sort_style_11);
            textView.setText(com.solnera.vradio.R.string.sort_style_11);
            table.addView(tableRow);
            tileViews.add(tableRow);
        }

        if (fragmentType == Screen.Favorites || fragmentType == Screen.UserStations) {
            tableRow = (TileView) inflater.inflate(com.solnera.vradio.R.layout.tile_view, table, false);
            tableRow.setTag(7);
            tableRow.setOnClickListener(clickListener);
            imageView = (ImageView) tableRow.findViewById(com.solnera.vradio.R.id.tile_icon);
            textView = (TextView) tableRow.findViewById(com.solnera.vradio.R.id.tile_label);
            imageView.setImageResource(com.solnera.vradio.R.drawable.ic_sort_by_count);
            textView.setText(com.solnera.vradio.R.string.sort_by_count);
            table.addView(tableRow);
            tileViews.add(tableRow);
        }

        // The first tile whose Integer tag equals sortStyle is checked and focused. When the
        // current style is not offered, no tile is checked.
        int sortStyle = this.sortStyle;
        for (int i = 0; i < tileViews.size(); ++i) {
            if (((TileView) tileViews.get(i)).getTag().equals(sortStyle)) {
                ((TileView) tileViews.get(i)).setChecked(true);
                ((TileView) tileViews.get(i)).requestFocus();
                break;
            }
        }

        final CompoundButton linkView = (CompoundButton) container.findViewById(com.solnera.vradio.R.id.check_link_preference);
        // Shows the showSortStyleIcon preference (default true), which updateSortIcon reads. The
        // box appears only on Favorites and UserStations screens.
        linkView.setChecked(Prefs.from(inflater.getContext()).preferences.getBoolean("showSortStyleIcon", true));
        linkView.setVisibility(fragmentType == Screen.Favorites || fragmentType == Screen.UserStations ? View.VISIBLE : View.GONE);
        linkView.setOnCheckedChangeListener(new StyleToggleListener(this, 0));

        popup.setBackgroundDrawable(new ColorDrawable());
        popup.setOutsideTouchable(true);
        replaceResource(popup);
    }

    /**
     * Offers view styles 1 list, 2 grid and 3 compact, plus seek bars for icon size and text lines
     * that start from the stored values of the current style.
     */
    public void showViewMenu(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View container = inflater.inflate(com.solnera.vradio.R.layout.popup_view_style, null, false);
        PopupWindow popup = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        ViewGroup table = (ViewGroup) container.findViewById(com.solnera.vradio.R.id.scroll_container);
        final ArrayList tileViews = new ArrayList(3);
        View.OnClickListener clickListener = new ActionClickListener3(this, popup, tileViews, container);

        //view style
        TileView tableRow = (TileView) inflater.inflate(com.solnera.vradio.R.layout.tile_view, table, false);
        tableRow.setTag(1);
        tableRow.setOnClickListener(clickListener);
        ImageView imageView = (ImageView) tableRow.findViewById(com.solnera.vradio.R.id.tile_icon);
        TextView textView = (TextView) tableRow.findViewById(com.solnera.vradio.R.id.tile_label);
        imageView.setImageResource(com.solnera.vradio.R.drawable.ic_view_list);
        textView.setText(com.solnera.vradio.R.string.view_style_list);
        table.addView(tableRow);
        tileViews.add(tableRow);

        tableRow = (TileView) inflater.inflate(com.solnera.vradio.R.layout.tile_view, table, false);
        tableRow.setTag(2);
        tableRow.setOnClickListener(clickListener);
        imageView = (ImageView) tableRow.findViewById(com.solnera.vradio.R.id.tile_icon);
        textView = (TextView) tableRow.findViewById(com.solnera.vradio.R.id.tile_label);
        imageView.setImageResource(com.solnera.vradio.R.drawable.ic_view_grid);
        textView.setText(com.solnera.vradio.R.string.view_style_grid);
        table.addView(tableRow);
        tileViews.add(tableRow);

        tableRow = (TileView) inflater.inflate(com.solnera.vradio.R.layout.tile_view, table, false);
        tableRow.setTag(3);
        tableRow.setOnClickListener(clickListener);
        imageView = (ImageView) tableRow.findViewById(com.solnera.vradio.R.id.tile_icon);
        textView = (TextView) tableRow.findViewById(com.solnera.vradio.R.id.tile_label);
        imageView.setImageResource(com.solnera.vradio.R.drawable.ic_view_compact);
        textView.setText(com.solnera.vradio.R.string.view_style_compact);
        table.addView(tableRow);
        tileViews.add(tableRow);

        // Tags 1 to 3 are distinct, so at most one tile, the one matching the stored view style,
        // is checked.
        int viewStyle = getViewStyle(context);
        for (int i = 0; i < tileViews.size(); ++i) {
            if (((TileView) tileViews.get(i)).getTag().equals(viewStyle)) {
                ((TileView) tileViews.get(i)).setChecked(true);
            }
        }

        SeekBar iconSeekBar = (SeekBar) container.findViewById(com.solnera.vradio.R.id.popup_view_icon_seekbar);
        iconSeekBar.setProgress(getIconSize(container.getContext()));
        // PrefSeekBarListener is given 0 for the icon bar and 1 for the lines bar.
        iconSeekBar.setOnSeekBarChangeListener(new PrefSeekBarListener(this, container, 0));

        SeekBar lineSeekBar = (SeekBar) container.findViewById(com.solnera.vradio.R.id.popup_view_lines_seekbar);
        lineSeekBar.setProgress(getTextLines(container.getContext()));
        lineSeekBar.setOnSeekBarChangeListener(new PrefSeekBarListener(this, container, 1));

        updateSizeLabels(container, true);

        final CompoundButton linkView = (CompoundButton) container.findViewById(com.solnera.vradio.R.id.check_link_preference);
        // Shows the showViewStyleIcon preference (default true), which updateViewIcon reads, and
        // only on the two editable screens.
        linkView.setChecked(Prefs.from(inflater.getContext()).preferences.getBoolean("showViewStyleIcon", true));
        linkView.setVisibility(fragmentType == Screen.Favorites || fragmentType == Screen.UserStations ? View.VISIBLE : View.GONE);
        linkView.setOnCheckedChangeListener(new StyleToggleListener(this, 1));

        popup.setBackgroundDrawable(new ColorDrawable());
        popup.setOutsideTouchable(true);
        replaceResource(popup);
    }

    /**
     * Hidden on Search. On Favorites and UserStations it follows showSortStyleIcon (default true);
     * on every other screen it is visible.
     */
    public void updateSortIcon(View view) {
        View img = view.findViewById(com.solnera.vradio.R.id.img_sort_arrow);
        img.setVisibility(fragmentType == Screen.Search ? View.GONE : (fragmentType == Screen.Favorites || fragmentType == Screen.UserStations ? (Prefs.from(view.getContext()).preferences.getBoolean("showSortStyleIcon", true) ? View.VISIBLE : View.GONE) : View.VISIBLE));
    }

    /**
     * Same rule as updateSortIcon without the Search case, using showViewStyleIcon.
     */
    public void updateViewIcon(View view) {
        View img = view.findViewById(com.solnera.vradio.R.id.img_view_arrow);
        img.setVisibility(fragmentType == Screen.Favorites || fragmentType == Screen.UserStations ? (Prefs.from(view.getContext()).preferences.getBoolean("showViewStyleIcon", true) ? View.VISIBLE : View.GONE) : View.VISIBLE);
    }

    /**
     * Refreshes the view menu's labels from the stored settings. With updateSeek true the seek
     * bars are also moved to those values; with false only the labels and the lines row change.
     */
    public void updateSizeLabels(View container, boolean updateSeek) {
        Context context = container.getContext();

        // Among the three menu styles, only style 1 reaches the branch of applyViewStyle that sets
        // adapter.lines, so the lines row is hidden otherwise.
        container.findViewById(com.solnera.vradio.R.id.lines_view).setVisibility(getViewStyle(context) == 1 ? View.VISIBLE : View.GONE);

        int iconSize = getIconSize(context);
        TextView textView = (TextView) container.findViewById(com.solnera.vradio.R.id.view_icon_label);
        // Shown as a percentage of the base size, 100 × 2^((iconSize-8)/12) truncated: 8 gives
        // 100, 14 gives 141, 20 gives 200.
        textView.setText(context.getString(com.solnera.vradio.R.string.icon_size_value, ((int) (Math.pow(2.0, (iconSize - 8) / 12.0F) * 100.0))));

        int textLines = getTextLines(context);
        textView = (TextView) container.findViewById(com.solnera.vradio.R.id.popup_view_lines_label);
        // The displayed count is the stored value plus one, matching the lines applyViewStyle
        // gives the adapter.
        textView.setText(context.getString(com.solnera.vradio.R.string.text_lines_value, 1 + textLines));

        if (updateSeek) {
            SeekBar iconSeekBar = (SeekBar) container.findViewById(com.solnera.vradio.R.id.popup_view_icon_seekbar);
            iconSeekBar.setProgress(iconSize);
            SeekBar lineSeekBar = (SeekBar) container.findViewById(com.solnera.vradio.R.id.popup_view_lines_seekbar);
            lineSeekBar.setProgress(textLines);
        }
    }
}
