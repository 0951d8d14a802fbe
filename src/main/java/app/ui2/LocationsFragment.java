/*
 * Shows the locations of one country as a grid. j0 reads the country id from field s and builds
 * the button bar. applySortStyle then loads the locations from StationRepository, sorts all but
 * the first entry, wraps them in a new MixedListAdapter and calls setupRecyclerView to put a fresh
 * RecyclerView into the layout. The fragment is registered with StationRepository from j0 until
 * k0, and meanwhile onRefresh re-sorts new data into the existing adapter. The chosen sort style
 * is kept in shared preferences for the next j0.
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

import app.adapter.MixedListAdapter;
import app.playback.listener.DataRefreshListener;
import app.model.Location;
import app.model.SortKeys;
import app.playback.StationRepository;
import app.playback2.Screen;
import app.prefs.Prefs;
import app.ui.ActionClickListener;

import java.util.ArrayList;
import java.util.Collections;

public final class LocationsFragment extends InsetFragment implements DataRefreshListener {

    /**
     * Set in j0 before applySortStyle runs; getTitle and every repository lookup depend on it.
     */
    public short countryId;
    public Parcelable listState = null;
    public RecyclerView recyclerView = null;
    public MixedListAdapter adapter = null;
    public GridLayoutManager layoutManager = null;
    public int sortStyle = 0;

    @Override
    public final Screen getScreen() { return Screen.Locations; }

    @Override
    public final int getPaddingViewId() { return R.id.buttonBar; }

    @Override
    public final Rect getPaddingRect(Resources res) {
        // The cast applies to the density alone, so it is truncated before the multiply: density
        // 2.75 gives 2 * 5 = 10 pixels.
        int i = (int) res.getDisplayMetrics().density * 5;
        // Bottom inset is the divider thickness plus twice the large tile icon size, truncated to
        // int; a 1.5 divider and a 48 icon give 97.
        return new Rect(i, i, i, (int) (res.getDimension(R.dimen.standard_divider_thickness) + res.getDimension(R.dimen.tile_icon_size_l) * 2.0f));
    }

    public final void applySortStyle(int i, Context context, View view) {
        ArrayList<Object> allLocations = StationRepository.getInstance(context).getLocationsForCountry(0, context, this.countryId);
        // The first entry is taken out before sorting and put back at index 0, so it stays on top
        // in every order; an empty list or a non-Location head throws here.
        Location location = (Location) allLocations.remove(0);
        // Style 3 uses locationOrder; every other value, including the default 1, sorts by name.
        if (i != 3) {
            Collections.sort(allLocations, SortKeys.byName);
        } else {
            Collections.sort(allLocations, SortKeys.locationOrder);
        }
        allLocations.add(0, location);
        this.sortStyle = i;
        this.adapter = new MixedListAdapter(context, allLocations, this, 3);
        this.recyclerView = null;
        // With no view passed in, the existing T view is used, so it must already exist.
        if (view == null) {
            view = this.T;
        }
        setupRecyclerView(view);
        String str = "";
        int n = 0;
        // Only styles 1 and 3 set an icon; for any other value n stays 0, the icon keeps its image
        // and the description gets an empty suffix.
        if (i != 1) {
            if (i == 3) {
                n = R.drawable.ic_sort_folder_items_edit;
                str = X(R.string.menuDescSortEdited);
            }
        } else {
            n = R.drawable.ic_sort_folder_items_alphabetically;
            str = X(R.string.menuDescSortAlphabetically);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.sortIcon);
        if (n != 0) {
            imageView.setImageResource(n);
        }
        imageView.setContentDescription(X(R.string.sort) + " " + str);
        // apply() writes asynchronously; j0 reads this key back with default 1.
        SharedPreferences.Editor edit = Prefs.getInstance(context).sharedPreferences.edit();
        edit.putInt("Locations_sortStyle", i);
        edit.apply();
    }

    public final void setupRecyclerView(View view) {
        // Read before the field is replaced below; on the first call there is no manager and
        // savedState stays null.
        Parcelable savedState = this.layoutManager == null ? null : this.layoutManager.k0();
        ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.listContainer);
        // The container's first child is always the list: the old one goes here and the new one is
        // added back at index 0, so a view must already sit at that index.
        viewGroup.removeViewAt(0);
        this.recyclerView = (RecyclerView) LayoutInflater.from(view.getContext()).inflate(R.layout.recycler_view, viewGroup, false);
        // The column count comes from a resource, so a rebuild after a configuration change picks
        // up that configuration's value.
        this.layoutManager = new GridLayoutManager(W().getInteger(R.integer.folder_items_per_row));
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        viewGroup.addView(this.recyclerView, 0);
        applyInsets(view);
        // An earlier manager's value is handed to the new one; otherwise i0(0) is called on the
        // new list.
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
        // No adapter exists before applySortStyle; otherwise the same sorting, with the first
        // entry pinned, runs and only the adapter's items are swapped, keeping the current list
        // view.
        if (this.adapter != null) {
            ArrayList<Object> allLocations = StationRepository.getInstance(context).getLocationsForCountry(0, context, this.countryId);
            int i = this.sortStyle;
            Location location = (Location) allLocations.remove(0);
            if (i != 3) {
                Collections.sort(allLocations, SortKeys.byName);
            } else {
                Collections.sort(allLocations, SortKeys.locationOrder);
            }
            allLocations.add(0, location);
            this.adapter.items = allLocations;
            this.adapter.d();
        }
    }

    @Override
    public final String getTitle(Context context) {
        return StationRepository.getInstance(context).getCountry(this.countryId).title;
    }

    @Override
    public final View j0(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        StationRepository.addListener(this);
        // A missing key gives country id 0.
        this.countryId = this.s.getShort("countryId", (short) 0);
        View inflate = layoutInflater.inflate(R.layout.menu_basic, viewGroup, false);
        inflate.findViewById(R.id.viewIcon).setVisibility(View.GONE);
        inflate.findViewById(R.id.sortIcon).setOnClickListener(new ActionClickListener(this, 7));
        inflate.findViewById(R.id.moreIcon).setVisibility(View.GONE);
        Context context = S();
        // Starts from the stored style, default 1; this also creates the recyclerView used just
        // below.
        applySortStyle(Prefs.getInstance(S()).sharedPreferences.getInt("Locations_sortStyle", 1), context, inflate);
        Parcelable parcelable = this.s.getParcelable("listState");
        if (parcelable != null) {
            this.recyclerView.getLayoutManager().j0(parcelable);
            // Cleared once applied so the saved position is used only once.
            this.s.putParcelable("listState", null);
        }
        return inflate;
    }

    @Override
    public final String getKey() {
        Bundle bundle = this.s;
        // The country id in decimal, e.g. id 12 gives "12", or "0" when s is null.
        return String.valueOf(bundle != null ? (int) bundle.getShort("countryId", (short) 0) : 0);
    }

    @Override
    public final void k0() {
        this.mCalled = true;
        // Pairs with addListener in j0, so onRefresh stops after this call.
        StationRepository.removeListener(this);
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        this.mCalled = true;
        View view = this.T;
        if (view != null) {
            // Only the RecyclerView and its manager are rebuilt; the adapter and its sorted items
            // are kept.
            setupRecyclerView(view);
        }
    }

    @Override
    public final Parcelable getSavedState() {
        return this.listState;
    }
}
