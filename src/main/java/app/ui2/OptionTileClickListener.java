/*
 * Handles taps on an item list's toolbar and popup tiles, the mode fixed at construction picking
 * the action. Modes 0 and 2 open the sort menu, 1 and 3 the view menu, 4 builds the options popup,
 * and any other value calls goBack. Which tiles the popup gets depends on the screen type, the
 * item count, the stored collection contents and two display preferences. Each tile receives a
 * MenuTileClickListener bound to the same PopupWindow so that tile can dismiss it.
 */
package app.ui2;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnera.vradio.R;

import app.playback.StationRepository;
import app.playback2.Screen;
import app.prefs.Prefs;
import ui.PopupTitle;
import ui.TileView;

public final class OptionTileClickListener implements View.OnClickListener {

    public final int mode;
    public final ItemListFragment fragment;

    public OptionTileClickListener(ItemListFragment itemListFragment, int i) {
        this.mode = i;
        this.fragment = itemListFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        ItemListFragment itemListFragment = this.fragment;
        switch (i) {
            case 0:
                itemListFragment.showSortMenu(view.getContext());
                return;
            case 1:
                itemListFragment.showViewMenu(view.getContext());
                return;
            case 2:
                itemListFragment.showSortMenu(view.getContext());
                return;
            case 3:
                itemListFragment.showViewMenu(view.getContext());
                return;
            case 4:
                // While the adapter is selectable, the same tap calls hideSearch and no popup is
                // built.
                if (itemListFragment.adapter.selectable) {
                    itemListFragment.hideSearch();
                    return;
                }
                LayoutInflater from = LayoutInflater.from(view.getContext());
                // Inflated without a parent because the layout becomes the popup's content.
                View inflate = from.inflate(R.layout.menu_popup, (ViewGroup) null, false);
                // -2 is WRAP_CONTENT for width and height; true makes the popup focusable.
                PopupWindow popupWindow = new PopupWindow(inflate, -2, -2, true);
                ((PopupTitle) inflate.findViewById(R.id.title)).setTitle(itemListFragment.getTitle(view.getContext()));
                ViewGroup viewGroup = (ViewGroup) inflate.findViewById(R.id.tileContainer);
                // Tiles appear in addView order; the Favorites-only home screen tile comes first
                // and uses action 7, which MenuTileClickListener handles in its default branch.
                if (itemListFragment.fragmentType == Screen.Favorites) {
                    TileView tileView = (TileView) from.inflate(R.layout.tile_view, viewGroup, false);
                    tileView.setOnClickListener(new MenuTileClickListener(itemListFragment, popupWindow, 7));
                    ((ImageView) tileView.findViewById(R.id.tile_icon)).setImageResource(R.drawable.ic_add_to_home_screen);
                    ((TextView) tileView.findViewById(R.id.tile_label)).setText(R.string.addFavoritesToHomeScreen);
                    viewGroup.addView(tileView);
                }
                TileView tileView2 = (TileView) from.inflate(R.layout.tile_view, viewGroup, false);
                // Added on every screen; action 0 opens the station editor with the fragment's
                // path where the screen type allows.
                tileView2.setOnClickListener(new MenuTileClickListener(itemListFragment, popupWindow, 0));
                ((ImageView) tileView2.findViewById(R.id.tile_icon)).setImageResource(R.drawable.ic_play);
                ((TextView) tileView2.findViewById(R.id.tile_label)).setText(R.string.addAllToQueue);
                viewGroup.addView(tileView2);
                // Rename is offered only on the Favorites and UserStations screens.
                if (itemListFragment.fragmentType == Screen.Favorites || itemListFragment.fragmentType == Screen.UserStations) {
                    TileView tileView3 = (TileView) from.inflate(R.layout.tile_view, viewGroup, false);
                    tileView3.setOnClickListener(new MenuTileClickListener(itemListFragment, popupWindow, 1));
                    ((ImageView) tileView3.findViewById(R.id.tile_icon)).setImageResource(R.drawable.ic_rename);
                    ((TextView) tileView3.findViewById(R.id.tile_label)).setText(R.string.action_rename);
                    viewGroup.addView(tileView3);
                }
                // Filtering needs at least two items; with 0 or 1 the tile is left out.
                if (itemListFragment.items.size() > 1) {
                    TileView tileView4 = (TileView) from.inflate(R.layout.tile_view, viewGroup, false);
                    tileView4.setOnClickListener(new MenuTileClickListener(itemListFragment, popupWindow, 2));
                    ((ImageView) tileView4.findViewById(R.id.tile_icon)).setImageResource(R.drawable.ic_sort_folder_items_edit);
                    ((TextView) tileView4.findViewById(R.id.tile_label)).setText(R.string.action_filter);
                    viewGroup.addView(tileView4);
                }
                StationRepository repository = StationRepository.getInstance(view.getContext());
                boolean z = false;
                // Favorites checks the repository's favorites children and every other screen its
                // userStations children; z then gates both the delete-all and the export tiles.
                if (itemListFragment.fragmentType == Screen.Favorites ? repository.favorites.children.size() > 0 : repository.userStations.children.size() > 0) {
                    z = true;
                }
                if (z) {
                    TileView tileView5 = (TileView) from.inflate(R.layout.tile_view, viewGroup, false);
                    tileView5.setOnClickListener(new MenuTileClickListener(itemListFragment, popupWindow, 3));
                    ((ImageView) tileView5.findViewById(R.id.tile_icon)).setImageResource(R.drawable.ic_delete_all);
                    ((TextView) tileView5.findViewById(R.id.tile_label)).setText(itemListFragment.fragmentType == Screen.Favorites ? R.string.deleteFavorites : R.string.deleteUserStations);
                    viewGroup.addView(tileView5);
                }
                // Sync and import tiles are added in every case.
                TileView tileView6 = (TileView) from.inflate(R.layout.tile_view, viewGroup, false);
                tileView6.setOnClickListener(new MenuTileClickListener(itemListFragment, popupWindow, 4));
                ((ImageView) tileView6.findViewById(R.id.tile_icon)).setImageResource(R.drawable.ic_settings_sync);
                TextView textView = (TextView) tileView6.findViewById(R.id.tile_label);
                textView.setText(R.string.action_sync);
                viewGroup.addView(tileView6);
                TileView tileView7 = (TileView) from.inflate(R.layout.tile_view, viewGroup, false);
                tileView7.setOnClickListener(new MenuTileClickListener(itemListFragment, popupWindow, 5));
                ((ImageView) tileView7.findViewById(R.id.tile_icon)).setImageResource(R.drawable.ic_file_download);
                TextView textView2 = (TextView) tileView7.findViewById(R.id.tile_label);
                textView2.setText(R.string.importData);
                viewGroup.addView(tileView7);
                if (z) {
                    TileView tileView8 = (TileView) from.inflate(R.layout.tile_view, viewGroup, false);
                    tileView8.setOnClickListener(new MenuTileClickListener(itemListFragment, popupWindow, 6));
                    ((ImageView) tileView8.findViewById(R.id.tile_icon)).setImageResource(R.drawable.ic_file_upload);
                    ((TextView) tileView8.findViewById(R.id.tile_label)).setText(R.string.exportData);
                    viewGroup.addView(tileView8);
                }
                // These fallback tiles appear only when the matching preference is false, and both
                // default to true; their listeners use modes 0 and 1, so they open the sort or
                // view menu from the popup.
                if (!Prefs.getInstance(from.getContext()).sharedPreferences.getBoolean("showSortStyleIcon", true)) {
                    TileView tileView9 = (TileView) from.inflate(R.layout.tile_view, viewGroup, false);
                    tileView9.setOnClickListener(new OptionTileClickListener(itemListFragment, 0));
                    ImageView imageView = (ImageView) tileView9.findViewById(R.id.tile_icon);
                    TextView textView3 = (TextView) tileView9.findViewById(R.id.tile_label);
                    // The icon is element 0 of the array getStyleIcons returns for the current
                    // sort style.
                    imageView.setImageResource(ItemListFragment.getStyleIcons(itemListFragment.getSortStyle(from.getContext()))[0]);
                    textView3.setText(R.string.sort);
                    viewGroup.addView(tileView9);
                }
                if (!Prefs.getInstance(from.getContext()).sharedPreferences.getBoolean("showViewStyleIcon", true)) {
                    TileView tileView10 = (TileView) from.inflate(R.layout.tile_view, viewGroup, false);
                    tileView10.setOnClickListener(new OptionTileClickListener(itemListFragment, 1));
                    ImageView imageView2 = (ImageView) tileView10.findViewById(R.id.tile_icon);
                    TextView textView4 = (TextView) tileView10.findViewById(R.id.tile_label);
                    int viewStyle = itemListFragment.getViewStyle(from.getContext());
                    // Style 2 picks the compact icon, 3 the grid icon and any other value
                    // ic_grid_view_l; the label is always action_list_layout.
                    int i2 = viewStyle != 2 ? viewStyle != 3 ? R.drawable.ic_grid_view_l : R.drawable.ic_view_mode_grid : R.drawable.ic_view_mode_compact;
                    int i3 = viewStyle != 2 ? viewStyle != 3 ? R.string.layoutList : R.string.layoutGrid : R.string.layoutCompact;
                    int[] iArr = {i2, i3};
                    imageView2.setImageResource(iArr[0]);
                    textView4.setText(R.string.action_list_layout);
                    viewGroup.addView(tileView10);
                }
                // A background drawable together with outside-touchable lets a touch outside the
                // window dismiss it.
                popupWindow.setBackgroundDrawable(new ColorDrawable());
                popupWindow.setOutsideTouchable(true);
                // The popup is handed to replaceResource rather than shown from here.
                itemListFragment.replaceResource(popupWindow);
                return;
            default:
                itemListFragment.goBack();
                return;
        }
    }
}
