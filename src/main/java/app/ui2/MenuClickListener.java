/*
 * Handles the overflow buttons of a titles collection screen by building tile popups and handing
 * them to the fragment's showPopup. Action 0 offers four sort-style tiles and marks the one
 * matching the stored style. Any other action shows a menu whose tiles depend on how many children
 * the collection cache root holds. If the adapter is showing favourites, that action only leaves
 * selection mode.
 */
package app.ui2;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import ui.PopupTitle;
import ui.TileView;

import app.model.TreeNode;
import app.playback.CollectionRepository;
import com.solnera.vradio.R;

public final class MenuClickListener
  implements android.view.View.OnClickListener
{
    /**
     * 0 opens the sort-style popup; every other value runs the default branch.
     */
    public final int mAction;
    public final TitlesCollectionFragment mFrag;
    
    public MenuClickListener(final TitlesCollectionFragment mFrag, final int action) {
        this.mAction = action;
        this.mFrag = mFrag;
    }
    
    @Override
    public final void onClick(final View view) {
        switch (this.mAction) {
            default: {
                final TitlesCollectionFragment mFrag = this.mFrag;
                // In favourites mode no popup is built; the click only calls exitSelectionMode.
                if (!mFrag.adapter.showFavorite) {
                    final LayoutInflater from = LayoutInflater.from(view.getContext());
                    final View inflate = from.inflate(R.layout.popup_sort_menu, null, false);
                    final PopupWindow popupWindow = new PopupWindow(inflate, -2, -2, true);
                    final PopupTitle popupTitle = (PopupTitle)inflate.findViewById(R.id.title_edit);
                    popupTitle.setTitle(view.getContext().getString(R.string.title_titles));
                    final ViewGroup viewGroup = (ViewGroup)inflate.findViewById(R.id.sort_menu_tiles);
                    // The number of top-level children decides which tiles appear: more than one
                    // adds the select tile, at least one adds the date and edit tiles, and
                    // alphabetical is always added. Example: size 1 gives date, alphabetical,
                    // edit; size 0 gives alphabetical alone.
                    final int size = ((TreeNode)CollectionRepository.getInstance(view.getContext()).cache.root).children.size();
                    if (size > 1) {
                        final View inflate2 = (TileView)from.inflate(R.layout.tile_view, viewGroup, false);
                        // Each tile gets a PopupMenuClickListener with a fixed code (0 select, 1
                        // date, 2 alphabetical, 3 edit) that does not change with how many tiles
                        // were added.
                        inflate2.setOnClickListener(new PopupMenuClickListener(mFrag, popupWindow, 0));
                        ((ImageView)inflate2.findViewById(R.id.tile_icon)).setImageResource(R.drawable.ic_select);
                        ((TextView)inflate2.findViewById(R.id.tile_label)).setText(R.string.sort_tile_custom);
                        viewGroup.addView(inflate2);
                    }
                    if (size > 0) {
                        final View inflate3 = (TileView)from.inflate(R.layout.tile_view, viewGroup, false);
                        inflate3.setOnClickListener(new PopupMenuClickListener(mFrag, popupWindow, 1));
                        ((ImageView)inflate3.findViewById(R.id.tile_icon)).setImageResource(R.drawable.ic_delete);
                        ((TextView)inflate3.findViewById(R.id.tile_label)).setText(R.string.sort_tile_date);
                        viewGroup.addView(inflate3);
                    }
                    final View inflate4 = (TileView)from.inflate(R.layout.tile_view, viewGroup, false);
                    inflate4.setOnClickListener(new PopupMenuClickListener(mFrag, popupWindow, 2));
                    ((ImageView)inflate4.findViewById(R.id.tile_icon)).setImageResource(R.drawable.ic_sort_alphabetical);
                    ((TextView)inflate4.findViewById(R.id.tile_label)).setText(R.string.sort_tile_alphabetical);
                    viewGroup.addView(inflate4);
                    if (size > 0) {
                        final View inflate5 = (TileView)from.inflate(R.layout.tile_view, viewGroup, false);
                        inflate5.setOnClickListener(new PopupMenuClickListener(mFrag, popupWindow, 3));
                        ((ImageView)inflate5.findViewById(R.id.tile_icon)).setImageResource(R.drawable.ic_sort_edit);
                        ((TextView)inflate5.findViewById(R.id.tile_label)).setText(R.string.sort_tile_edit);
                        viewGroup.addView(inflate5);
                    }
                    // Every tile is added before the background and outside touch are set and the
                    // fragment shows the popup.
                    popupWindow.setBackgroundDrawable(new ColorDrawable());
                    popupWindow.setOutsideTouchable(true);
                    mFrag.showPopup(popupWindow);
                    return;
                }
                mFrag.exitSelectionMode();
                return;
            }
            case 0: {
                final TitlesCollectionFragment mFrag2 = this.mFrag;
                final LayoutInflater from2 = LayoutInflater.from(view.getContext());
                final View inflate6 = from2.inflate(R.layout.popup_view_options, null, false);
                final PopupWindow popupWindow2 = new PopupWindow(inflate6, -2, -2, true);
                final PopupTitle popupTitle2 = (PopupTitle)inflate6.findViewById(R.id.title_edit);
                popupTitle2.setTitle(R.string.sort_description);
                final ViewGroup viewGroup2 = (ViewGroup)inflate6.findViewById(R.id.sort_menu_tiles);
                // Collects all four tiles so the shared click listener and the check loop below
                // can reach each of them.
                final ArrayList<TileView> mViews = new ArrayList<TileView>(4);
                // One listener instance, built with code 9, is shared by every tile in this popup.
                final ActionClickListener4 sortClickListener = new ActionClickListener4(mFrag2, popupWindow2, mViews, 9);
                // each tile's tag holds the sort style it selects
                final TileView tileView = (TileView)from2.inflate(R.layout.tile_view, viewGroup2, false);
                // Tags run 2, 3, 1, 4 in display order, so a tile's position does not equal its
                // style value.
                tileView.setTag(Integer.valueOf(2));
                tileView.setOnClickListener(sortClickListener);
                ((ImageView)tileView.findViewById(R.id.tile_icon)).setImageResource(R.drawable.ic_sort_by_name);
                ((TextView)tileView.findViewById(R.id.tile_label)).setText(R.string.choose_station_title);
                viewGroup2.addView(tileView);
                mViews.add(tileView);
                final TileView tileView2 = (TileView)from2.inflate(R.layout.tile_view, viewGroup2, false);
                tileView2.setTag(Integer.valueOf(3));
                tileView2.setOnClickListener(sortClickListener);
                ((ImageView)tileView2.findViewById(R.id.tile_icon)).setImageResource(R.drawable.ic_sort_by_station);
                ((TextView)tileView2.findViewById(R.id.tile_label)).setText(R.string.sort_by_station);
                viewGroup2.addView(tileView2);
                mViews.add(tileView2);
                final TileView tileView3 = (TileView)from2.inflate(R.layout.tile_view, viewGroup2, false);
                tileView3.setTag(Integer.valueOf(1));
                tileView3.setOnClickListener(sortClickListener);
                ((ImageView)tileView3.findViewById(R.id.tile_icon)).setImageResource(R.drawable.ic_sort_by_time);
                ((TextView)tileView3.findViewById(R.id.tile_label)).setText(R.string.action_forward);
                viewGroup2.addView(tileView3);
                mViews.add(tileView3);
                final TileView tileView4 = (TileView)from2.inflate(R.layout.tile_view, viewGroup2, false);
                tileView4.setTag(Integer.valueOf(4));
                tileView4.setOnClickListener(sortClickListener);
                ((ImageView)tileView4.findViewById(R.id.tile_icon)).setImageResource(R.drawable.ic_sort_by_count);
                ((TextView)tileView4.findViewById(R.id.tile_label)).setText(R.string.sort_by_count);
                viewGroup2.addView(tileView4);
                mViews.add(tileView4);
                // The int style is boxed to Integer for equals, so it matches an Integer tag by
                // value; a style outside 1 to 4 leaves every tile unchecked.
                final int sortStyle = TitlesCollectionFragment.getSortStyle(view.getContext());
                for (int i = 0; i < mViews.size(); ++i) {
                    if (((View)mViews.get(i)).getTag().equals(sortStyle)) {
                        ((TileView)mViews.get(i)).setChecked(true);
                    }
                }
                popupWindow2.setBackgroundDrawable(new ColorDrawable());
                popupWindow2.setOutsideTouchable(true);
                mFrag2.showPopup(popupWindow2);
                return;
            }
        }
    }
}
