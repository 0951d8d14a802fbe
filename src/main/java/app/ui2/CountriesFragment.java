/*
 * Shows the country list in a grid whose column count is computed from the screen width.
 * applySortStyle fetches the countries, sorts them with Flag.sortByRegion, and builds a new
 * adapter. It then rebuilds the grid inside grid_container while carrying over the old scroll
 * state, updates the sort toggle, and stores the style under Countries_sortStyle. j0 registers the
 * fragment with StationRepository and DownloadManager, and k0 removes both. onRefresh re-sorts a
 * fresh list into the existing adapter, and updateItems calls e on the positions of the given
 * country ids. A configuration change rebuilds the grid so the column count is recomputed.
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

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnera.vradio.R;

import java.util.ArrayList;

import app.adapter.MixedListAdapter;
import app.playback.listener.DataRefreshListener;
import app.playback.listener.ItemChangeListener;
import app.model.Flag;
import app.playback.DownloadManager;
import app.playback.StationRepository;
import app.playback2.Screen;
import app.prefs.Prefs;
import app.ui.ActionClickListener;

public final class CountriesFragment extends InsetFragment
        implements ItemChangeListener,
        DataRefreshListener {

    public MixedListAdapter adapter = null;
    public RecyclerView recyclerView = null;
    /**
     * Kept across rebuilds so its saved scroll state can be moved onto the replacement grid.
     */
    public GridLayoutManager layoutManager = null;
    /**
     * Last style applied; onRefresh re-sorts with it, 5 and 1 map to toggle icons, and 5 is the
     * default read in j0.
     */
    public int sortStyle = 0;

    @NonNull
    @Override
    public final Screen getScreen() {
        return Screen.Countries;
    }

    @IdRes
    @Override
    public final int getPaddingViewId() {
        return R.id.list;
    }

    @NonNull
    @Override
    public final Rect getPaddingRect(@NonNull Resources resources) {
        // Same truncation as elsewhere: a density of 2.75 gives 2 * 5 = 10 px sides, and the
        // bottom is twice the bottom bar plus the toolbar height.
        final int padH = (int) resources.getDisplayMetrics().density * 5;
        final float padT = resources.getDimension(R.dimen.bottom_bar_height) * 2f;
        final float padB = resources.getDimension(R.dimen.toolbar_height);
        return new Rect(padH, padH, padH, (int) (padT + padB));
    }

    public final void applySortStyle(final int sortStyle, @NonNull final Context context, @Nullable final View rootView) {
        @NonNull final ArrayList<Flag> flags = StationRepository.getInstance(context).getCountries();
        // The sort takes the context as well as the style, and the style is recorded only after
        // the list is sorted.
        Flag.sortByRegion(context, flags, sortStyle);
        this.sortStyle = sortStyle;
        this.adapter = new MixedListAdapter(context, flags, this, 1);

        this.recyclerView = null;
        final View root = rootView == null ? this.T : rootView;
        setupRecyclerView(root);
        @DrawableRes int drawableResId;
        @StringRes int stringResId;
        switch (sortStyle) {
            case 5:
                drawableResId = R.drawable.ic_sort_by_key;
                stringResId = R.string.entity_by_key;
                break;
            case 1:
                drawableResId = R.drawable.ic_sort_by_alphabet;
                stringResId = R.string.entity_a_z;
                break;
            // Any other style leaves the icon unchanged, and the description ends with the
            // change_sort text and a trailing space.
            default:
                drawableResId = 0;
                stringResId = 0;
                break;
        }
        final ImageView imageView = root.findViewById(R.id.toggle_sort);
        if (drawableResId != 0) imageView.setImageResource(drawableResId);
        imageView.setContentDescription(X(R.string.change_sort) + " " + (stringResId == 0 ? "" : X(stringResId)));
        SharedPreferences.Editor editor = Prefs.getInstance(context).preferences.edit();
        editor.putInt("Countries_sortStyle", sortStyle);
        editor.apply();
    }

    public final void setupRecyclerView(@NonNull final View rootView) {

        // Read from the outgoing layout manager before it is replaced; null on the first build.
        final Parcelable listState = this.layoutManager == null ? null : this.layoutManager.onSaveInstanceState();
        final ViewGroup container = rootView.findViewById(R.id.grid_container);
        // Requires a child at index 0 of grid_container; the new grid is added back at that same
        // index.
        container.removeViewAt(0);
        final RecyclerView list = this.recyclerView = (RecyclerView) LayoutInflater
                .from(rootView.getContext())
                .inflate(R.layout.grid_stations, container, false);
        ((D0.k_2) list.getItemAnimator()).g = false;

        final Resources resources = this.W();
        final int columnWidth = resources.getDimensionPixelSize(R.dimen.flag_width);
        final int columnPadding = resources.getDimensionPixelSize(R.dimen.grid_item_padding);
        // Columns fill the screen width less one padding, with one extra pixel per flag. For
        // example, 1080 px wide, 16 px padding and 150 px flags give 1064 / 151 = 7 columns after
        // integer division.
        final int spanCount = (resources.getDisplayMetrics().widthPixels - columnPadding) / (columnWidth + 1);
        this.layoutManager = new GridLayoutManager(spanCount);
        this.recyclerView.setLayoutManager(this.layoutManager);

        this.recyclerView.setAdapter(this.adapter);
        container.addView(recyclerView, 0);
        this.applyInsets(rootView);
        // With no previous layout manager, i0(0) is called on the new list instead of restoring a
        // position.
        if (listState != null) {
            this.layoutManager.onRestoreInstanceState(listState);
        } else {
            this.recyclerView.i0(0);
        }
    }

    @Override
    public final void onRefresh() {
        final Context context = this.S();
        if (context == null) return;
        if (this.adapter != null) {
            // A fresh country list is fetched and re-sorted with the stored style, while the
            // adapter itself is kept.
            final ArrayList<Flag> newItems = StationRepository.getInstance(context).getCountries();
            Flag.sortByRegion(context, newItems, this.sortStyle);
            this.adapter.items = newItems;
            this.adapter.d();
        }
    }

    @Override
    public final String getTitle(Context context) {
        return context.getString(R.string.action_countries);
    }

    // --- LIFECYCLE METHODS ---

    @Nullable
    @Override
    public final View j0(@NonNull final LayoutInflater inflater,
                         @Nullable final ViewGroup container,
                         @Nullable final Bundle savedInstanceState) {
        StationRepository.addListener(this);
        // The contains check keeps the fragment from being added twice when its view is created
        // again. A DownloadManager is created only if none exists, after calling shutdown.
        if (!DownloadManager.listeners.contains(this)) {
            DownloadManager.listeners.add(this);
            if (DownloadManager.instance == null) {
                DownloadManager.shutdown();
                DownloadManager.instance = new DownloadManager();
            }
        }
        final View rootView = inflater.inflate(R.layout.grid_stations1, container, false);
        View button = rootView.findViewById(R.id.button_right);
        button.setVisibility(View.GONE);

        final View toggleSortImageView = rootView.findViewById(R.id.toggle_sort);
        toggleSortImageView.setOnClickListener(new ActionClickListener(this, 5));
        button = rootView.findViewById(R.id.button_left);
        button.setVisibility(View.GONE);
        final Context context = this.S();
        // Style 5 is used when no value is stored.
        this.applySortStyle(Prefs.getInstance(this.S()).preferences.getInt("Countries_sortStyle", 5), context, rootView);

        // A position saved under listState in s is applied once after the grid exists and is then
        // cleared.
        final Parcelable adapterState = this.s.getParcelable("listState");
        if (adapterState != null) {
            this.recyclerView.getLayoutManager().onRestoreInstanceState(adapterState);
            this.s.putParcelable("listState", null);
        }
        return rootView;
    }

    @Override
    public final void k0() {
        this.mCalled = true;
        StationRepository.removeListener(this);
        // Unregisters from both sources; shutdown runs only when isIdle returns true.
        DownloadManager.listeners.remove(this);
        if (DownloadManager.isIdle()) {
            DownloadManager.shutdown();
        }
    }

    @UiThread
    @Override
    public final void updateItems(@NonNull final short[] countryIds) {
        // Each id is found by linear search, ids times items in the worst case. Only the first
        // Flag with that id is passed to e, and unknown ids are skipped. Every item must be a
        // Flag, or the cast throws.
        if (this.adapter != null) {
            for (final short countryId : countryIds) {
                for (int j = 0; j < this.adapter.items.size(); j++) {
                    if (((Flag) this.adapter.items.get(j)).id == countryId) {
                        this.adapter.e(j);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        this.mCalled = true;
        // Rebuilding recomputes the span count from the new screen width and carries over the
        // scroll state.
        if (this.T != null)
            setupRecyclerView(this.T);
    }
}
