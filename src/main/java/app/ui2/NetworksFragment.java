/*
 * Shows all networks from StationRepository in a grid whose column count follows the screen width,
 * with a sort icon in the button bar. applySortStyle sorts the list, builds a CategoryAdapter in
 * that style's mode and calls setupRecyclerView, which swaps in a new list view and installs a
 * SpanSizeLookupImpl that sizes items by their type. While the view exists, the fragment is
 * registered with StationRepository for onRefresh and listed in DownloadManager.pendingFlags; k0
 * undoes both and shuts the manager down when it reports idle.
 */
package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnera.vradio.R;

import D0.k_2;
import app.adapter.CategoryAdapter;
import app.playback.listener.DataRefreshListener;
import app.model.SortKeys;
import app.playback.DownloadManager;
import app.playback.StationRepository;
import app.playback2.Screen;
import app.prefs.Prefs;
import app.ui.ActionClickListener;

import java.util.ArrayList;
import java.util.Collections;

public final class NetworksFragment extends InsetFragment implements DataRefreshListener {

    /**
     * Rebuilt by each applySortStyle call; SpanSizeLookupImpl reads its items and mode, so it must
     * be set before the list lays out.
     */
    public CategoryAdapter stationAdapter = null;
    public RecyclerView recyclerView = null;
    public GridLayoutManager layoutManager = null;
    /**
     * Mirrors the stored "Networks_sortStyle" value; onRefresh sorts by it.
     */
    public int sortStyle = 0;

    @Override
    public final Screen getScreen() { return Screen.Networks; }

    @Override
    public final int getPaddingViewId() { return R.id.buttonBar; }

    @Override
    public final Rect getPaddingRect(Resources res) {
        int i = (int) res.getDisplayMetrics().density * 5;
        return new Rect(i, i, i, (int) (res.getDimension(R.dimen.standard_divider_thickness) + res.getDimension(R.dimen.tile_icon_size_l) * 2.0f));
    }

    public final void applySortStyle(int i, Context context, View view) {
        ArrayList<Object> allNetworks = StationRepository.getInstance(context).getAllNetworks();
        // 2 sorts by popularity and 3 by edit order; 1, 4 and any other value sort by name.
        if (i != 2) {
            if (i != 3) {
                Collections.sort(allNetworks, SortKeys.byName);
            } else {
                Collections.sort(allNetworks, SortKeys.byEditOrder);
            }
        } else {
            Collections.sort(allNetworks, SortKeys.byPopularity);
        }
        this.sortStyle = i;
        // The style number also serves as the adapter's mode; mode 4 makes SpanSizeLookupImpl
        // count columns from String items.
        this.stationAdapter = new CategoryAdapter(context, allNetworks, this, i);
        this.recyclerView = null;
        if (view == null) {
            view = this.T;
        }
        setupRecyclerView(view);
        String str = "";
        int n2;
        // Styles 1 to 4 each set an icon and description; any other value leaves the current icon
        // and adds an empty description suffix.
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        n2 = 0;
                    } else {
                        n2 = R.drawable.ic_sort_networks_recent;
                        str = X(R.string.menuDescSortRecent);
                    }
                } else {
                    n2 = R.drawable.ic_sort_folder_items_edit;
                    str = X(R.string.menuDescSortEdited);
                }
            } else {
                n2 = R.drawable.ic_sort_showcase;
                str = X(R.string.menuDescSortPopular);
            }
        } else {
            n2 = R.drawable.ic_sort_folder_items_alphabetically;
            str = X(R.string.menuDescSortAlphabetically);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.sortIcon);
        if (n2 != 0) {
            imageView.setImageResource(n2);
        }
        imageView.setContentDescription(X(R.string.sort) + " " + str);
        SharedPreferences.Editor edit = Prefs.getInstance(context).sharedPreferences.edit();
        // Written asynchronously; j0 reads it back with default 1.
        edit.putInt("Networks_sortStyle", i);
        edit.apply();
    }

    public final void setupRecyclerView(View view) {
        // Captured before the layoutManager field is overwritten below; null on the first call.
        Parcelable savedState = this.layoutManager == null ? null : this.layoutManager.k0();
        ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.listContainer);
        // Index 0 of listContainer always holds the list, replaced here by a freshly inflated one.
        viewGroup.removeViewAt(0);
        this.recyclerView = (RecyclerView) LayoutInflater.from(view.getContext()).inflate(R.layout.recycler_view, viewGroup, false);
        ((k_2) this.recyclerView.getItemAnimator()).g = false;
        Resources res = W();
        // Number of columns that fit into the screen width
        int i = (res.getDisplayMetrics().widthPixels - res.getDimensionPixelSize(R.dimen.tile_icon_size_xl)) / (res.getDimensionPixelSize(R.dimen.category_logo_size) + 1);
        this.layoutManager = new GridLayoutManager(i);
        // Type 0 makes the lookup read this fragment's stationAdapter and layoutManager.
        this.layoutManager.K = new SpanSizeLookupImpl(this, 0);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.stationAdapter);
        viewGroup.addView(this.recyclerView, 0);
        applyInsets(view);
        // An earlier manager's value goes to the new one; otherwise i0(0) is called on the new
        // list.
        if (savedState != null) {
            this.layoutManager.j0(savedState);
        } else {
            this.recyclerView.i0(0);
        }
    }

    @Override
    public final void onRefresh() {
        Context context = S();
        if (context == null) {
            return;
        }
        // No adapter exists until applySortStyle has run; the same sorting rules keep refreshed
        // data in the chosen order without rebuilding the view.
        if (this.stationAdapter != null) {
            ArrayList<Object> allNetworks = StationRepository.getInstance(context).getAllNetworks();
            int i = this.sortStyle;
            if (i != 2) {
                if (i != 3) {
                    Collections.sort(allNetworks, SortKeys.byName);
                } else {
                    Collections.sort(allNetworks, SortKeys.byEditOrder);
                }
            } else {
                Collections.sort(allNetworks, SortKeys.byPopularity);
            }
            this.stationAdapter.setItems(allNetworks);
            this.stationAdapter.d();
        }
    }

    @Override
    public final String getTitle(Context context) {
        return context.getString(R.string.menuOverview);
    }

    @Override
    public final View j0(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        StationRepository.addListener(this);
        // The contains check keeps a single entry per fragment; a DownloadManager is created only
        // when none exists, and only after shutdown is called.
        if (!DownloadManager.pendingFlags.contains(this)) {
            DownloadManager.pendingFlags.add(this);
            if (DownloadManager.instance == null) {
                DownloadManager.shutdown();
                DownloadManager.instance = new DownloadManager();
            }
        }
        View inflate = layoutInflater.inflate(R.layout.menu_basic, viewGroup, false);
        inflate.findViewById(R.id.viewIcon).setVisibility(View.GONE);
        inflate.findViewById(R.id.sortIcon).setOnClickListener(new ActionClickListener(this, 8));
        inflate.findViewById(R.id.moreIcon).setVisibility(View.GONE);
        Context context = S();
        // Also creates recyclerView, which the list-state restore below needs.
        applySortStyle(Prefs.getInstance(S()).sharedPreferences.getInt("Networks_sortStyle", 1), context, inflate);
        Parcelable parcelable = this.s.getParcelable("listState");
        if (parcelable != null) {
            this.recyclerView.getLayoutManager().j0(parcelable);
            // Cleared after use so the saved position is applied only once.
            this.s.putParcelable("listState", null);
        }
        return inflate;
    }

    @Override
    public final void k0() {
        this.mCalled = true;
        StationRepository.removeListener(this);
        // The entry is removed first, so isIdle is checked without this fragment in pendingFlags.
        DownloadManager.pendingFlags.remove(this);
        if (DownloadManager.isIdle()) {
            DownloadManager.shutdown();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        this.mCalled = true;
        View view = this.T;
        if (view != null) {
            // The rebuild recomputes the column count from the new screen width.
            setupRecyclerView(view);
        }
    }
}
