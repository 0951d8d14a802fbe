/*
 * Shows the category list, with each top-level entry carrying its sub-entries, in a staggered grid
 * inside a scroll view. applySortStyle loads and sorts the entries, builds a new adapter, and
 * swaps a fresh grid in as the scroll view's first child while carrying over the previous scroll
 * state. It also updates the sort toggle's icon and description and stores the style under
 * Categories_sortStyle. j0 registers the fragment with StationRepository and applies the stored
 * style, and k0 unregisters it. onRefresh re-sorts a fresh list into the existing adapter with the
 * last style, and clicks open the genre browser or the station list by id.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.solnera.vradio.MainActivity;
import com.solnera.vradio.R;

import java.util.ArrayList;
import java.util.Collections;

import app.adapter.MixedListAdapter;
import app.playback.listener.DataRefreshListener;
import app.model.Entity;
import app.model.Placeholder;
import app.model.SortKeys;
import app.model.SortableEntry;
import app.playback.StationRepository;
import app.playback2.Screen;
import app.prefs.Prefs;
import app.ui.ActionClickListener;

public final class CategoriesFragment extends InsetFragment
        implements DataRefreshListener {

    /**
     * Null until the first applySortStyle, and onRefresh does nothing while it is null; each
     * applySortStyle replaces it with a new adapter.
     */
    public MixedListAdapter adapter = null;
    public RecyclerView recyclerView = null;
    /**
     * Kept across rebuilds so setupRecyclerView can copy its saved scroll state onto the
     * replacement grid.
     */
    public StaggeredGridLayoutManager layoutManager = null;
    /**
     * Last style applied; onRefresh re-sorts with it, and applySortStyle maps 1, 2 and 3 to a
     * toggle icon.
     */
    public int sortStyle = 0;

    @NonNull
    @Override
    public final Screen getScreen() {
        return Screen.Categories;
    }

    @IdRes
    @Override
    public final int getPaddingViewId() {
        return R.id.scrollview;
    }

    @NonNull
    @Override
    public final Rect getPaddingRect(@NonNull Resources resources) {
        // density is truncated to int before multiplying, so a density of 2.75 gives 2 * 5 = 10 px
        // on the left, top and right.
        final int padH = (int) resources.getDisplayMetrics().density * 5;
        final float padT = resources.getDimension(R.dimen.bottom_bar_height) * 2f;
        final float padB = resources.getDimension(R.dimen.toolbar_height);
        // The bottom padding is twice the bottom bar height plus the toolbar height, truncated
        // once after the sum, e.g. 2 * 48.5 + 56 = 153 px.
        return new Rect(padH, padH, padH, (int) (padT + padB));
    }

    public final void applySortStyle(final int sortStyle, @NonNull final Context context, @Nullable final View rootView) {
        @NonNull ArrayList<SortableEntry> list = loadSortedItems();
        SortableEntry.sortBy(list, sortStyle);
        this.sortStyle = sortStyle;
        adapter = new MixedListAdapter(context, list, this, 0);
        // Cleared here and set again inside setupRecyclerView, which builds a fresh grid around
        // the new adapter.
        recyclerView = null;
        // A null rootView falls back to T; j0 always passes its own freshly inflated root.
        final View root = rootView == null ? this.T : rootView;
        setupRecyclerView(root);
        @DrawableRes int drawableResId;
        @StringRes int stringResId;
        switch (sortStyle) {
            case 3:
                drawableResId = R.drawable.ic_sort_by_count;
                stringResId = R.string.entity_top_5;
                break;
            case 1:
                drawableResId = R.drawable.ic_sort_by_alphabet;
                stringResId = R.string.entity_a_z;
                break;
            case 2:
                drawableResId = R.drawable.ic_sort_by_thumbs_up;
                stringResId = R.string.entity_popularity;
                break;
            // Any other style, including 0, leaves the current icon unchanged, and the description
            // ends with the change_sort text and a trailing space.
            default:
                drawableResId = 0;
                stringResId = 0;
                break;
        }
        final ImageView imageView = root.findViewById(R.id.toggle_sort);
        if (drawableResId != 0) {
            imageView.setImageResource(drawableResId);
        }
        imageView.setContentDescription(X(R.string.change_sort) + " " + (stringResId == 0 ? "" : X(stringResId)));
        // Saved with apply(), which writes asynchronously; j0 reads this key back with a default
        // of 1.
        SharedPreferences.Editor editor = Prefs.getInstance(context).preferences.edit();
        editor.putInt("Categories_sortStyle", sortStyle);
        editor.apply();
    }

    public final void setupRecyclerView(View rootView) {
        // Read from the outgoing layout manager before it is replaced. It is null on the first
        // build, in which case the scroll view is scrolled to the top instead.
        final Parcelable listState = this.layoutManager == null ? null : this.layoutManager.onSaveInstanceState();

        // The grid is swapped in as the first child of the scroll view
        final NestedScrollView scrollView = rootView.findViewById(R.id.scrollview);
        // Requires a child at index 0 of the scroll view; the previous grid, or whatever the
        // layout placed there, is dropped.
        scrollView.removeViewAt(0);
        this.recyclerView = (RecyclerView) LayoutInflater
                .from(this.S())
                .inflate(R.layout.grid_stations, scrollView, false);
        // The column count comes from an integer resource that can differ per configuration, which
        // is why onConfigurationChanged rebuilds the grid.
        this.layoutManager = new StaggeredGridLayoutManager(W().getInteger(R.integer.colmnum_entities));
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        scrollView.addView(recyclerView, 0);
        applyInsets(rootView);
        if (listState != null) {
            this.layoutManager.onRestoreInstanceState(listState);
        } else {
            scrollView.scrollTo(0, 0);
        }
    }

    public final ArrayList<SortableEntry> loadSortedItems() {
        ArrayList<SortableEntry> plots = StationRepository.getInstance(this.S()).getCategories();

        final ArrayList<Placeholder> placeholders = StationRepository.getInstance(this.S()).getSubcategories();
        // Sorting first means each parent receives its sub-entries in sortKey4 order as they are
        // appended.
        Collections.sort(placeholders, SortKeys.sortKey4);
        // Attach each sub-entry to the entry it belongs to
        for (final Placeholder item : placeholders) {
            // minValue 0 marks a sub-entry with no parent. Otherwise the sub-entry goes under the
            // first entry whose rank equals minValue, e.g. minValue 7 under the first entry of
            // rank 7. A sub-entry with no matching rank is dropped.
            if (item.minValue != 0) {
                for (final SortableEntry plot : plots) {
                    if (plot.rank == item.minValue) {
                        plot.children.add(item);
                        break;
                    }
                }
            }
        }
        // Only top-level entries are returned; sub-entries are reachable solely through their
        // parent's children.
        return plots;
    }

    /**
     * Top-level entries open the genre browser and sub-entries open the station list, both keyed
     * by id. Other Entity types are ignored.
     */
    public final void onItemClicked(@NonNull Object object) {
        // A non-Entity argument throws ClassCastException here, before any type test.
        final Entity entity = (Entity) object;
        if (entity instanceof SortableEntry) {
            final SortableEntry plot = (SortableEntry) entity;
            ((MainActivity) Q()).openGenreBrowser(plot.id);
        } else {
            if (entity instanceof Placeholder) {
                final Placeholder placeholder = (Placeholder) entity;
                {
                    ((MainActivity) Q()).openGenreStations(placeholder.id);
                }
            }
        }
    }

    @Override
    public final void onRefresh() {
        // Nothing happens when S() returns null or before the first adapter exists.
        if (this.S() == null) return;
        if (this.adapter != null) {
            final ArrayList<SortableEntry> newItems = loadSortedItems();
            SortableEntry.sortBy(newItems, this.sortStyle);
            // The existing adapter gets the new list, so the grid and its layout manager stay in
            // place; d() is then called on it.
            this.adapter.items = newItems;
            this.adapter.d();
        }
    }

    @Override
    public final String getTitle(Context context) {
        return context.getString(R.string.action_categories);
    }

    // --- LIFECYCLE METHODS ---

    @Nullable
    @Override
    public final View j0(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Paired with removeListener in k0, so refreshes reach the fragment only while this
        // registration lasts.
        StationRepository.addListener(this);
        final View rootView = inflater.inflate(R.layout.grid_stations2, container, false);

        View button = rootView.findViewById(R.id.button_right);
        button.setVisibility(View.GONE);

        final View toggleSortImageView = rootView.findViewById(R.id.toggle_sort);
        toggleSortImageView.setOnClickListener(new ActionClickListener(this, 4));
        button = rootView.findViewById(R.id.button_left);
        button.setVisibility(View.GONE);
        final Context context = this.S();
        // The stored style, default 1, is applied before the state restore below, because
        // recyclerView is only set once applySortStyle has run.
        this.applySortStyle(Prefs.getInstance(this.S()).preferences
                            .getInt("Categories_sortStyle", 1), context, rootView);
        // A position saved under listState in s is applied once and then cleared, so a later view
        // creation does not restore it again.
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
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        this.mCalled = true;
        // Rebuilds the grid only when a view exists; the old layout manager's state moves to the
        // new one.
        if (this.T != null)
            setupRecyclerView(this.T);
    }

}
