/*
 * Shows the collected titles from CollectionRepository in a grid that can be sorted in four
 * styles, with the chosen style kept in uiState preferences under "TitlesCollection_sortStyle".
 * applySortStyle rebuilds the adapter and the RecyclerView from scratch each time it runs: on view
 * creation, on configuration change and when entering selection mode, carrying the scroll state
 * over from the previous layout manager. A selection mode toggles adapter.showFavorite and first
 * forces sort style 4. The fragment registers in CollectionRepository.refreshListeners while its
 * view exists, and reloadItems refreshes the existing adapter in place.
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
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Stack;

import app.prefs.Prefs;
import app.adapter.SuggestionAdapter;
import app.media.effects.StringUtils;
import app.model.TrackItem;
import app.playback.CollectionRepository;
import app.playback2.Screen;
import app.ui.DataChangeObserver;
import ui.documents.CreateDocumentContract;
import ui.documents.DefaultContract;
import com.solnera.vradio.R;

public final class TitlesCollectionFragment extends InsetFragment {
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public TextView emptyView;
    public SuggestionAdapter adapter;
    public final ArrayList pendingItems;
    public final Stack history;
    public final androidx.fragment.app.q_2 pickAnyLauncher;
    public final androidx.fragment.app.q_2 pickJsonLauncher;
    /**
     * Added to v0().y() when the view is created; its callbacks are cancelled in k0.
     */
    public final DataChangeObserver dataObserver;

    public TitlesCollectionFragment() {
        // Each launcher gets a FileImportResultHandler, mode 0 for the general picker and mode 1
        // for creating a JSON document.
        this.pickAnyLauncher = (androidx.fragment.app.q_2) u0(new FileImportResultHandler(this, 0), new DefaultContract(0));
        this.pickJsonLauncher = (androidx.fragment.app.q_2) u0(new FileImportResultHandler(this, 1), new CreateDocumentContract("application/json"));
        this.dataObserver = new DataChangeObserver(this, 3);
        this.adapter = null;
        this.recyclerView = null;
        this.emptyView = null;
        this.layoutManager = null;
        this.pendingItems = new ArrayList(0);
        this.history = new Stack();
    }

    @Override
    public final String getTitle(Context context) {
        return context.getString(R.string.title_titles);
    }

    @Override
    public final Screen getScreen() {
        return Screen.TitlesCollection;
    }

    @Override
    public final int getPaddingViewId() {
        return R.id.titles_scroll;
    }

    @Override
    public final Rect getPaddingRect(Resources resources) {
        // Density is truncated to an int before multiplying, so a density of 2.75 gives 10 px on
        // the top, left and right.
        int v = (int) resources.getDisplayMetrics().density * 5;
        // The bottom inset equals the player bar height plus its padding on both sides.
        int player_h = (int)(resources.getDimension(R.dimen.player_bar_height) + 2.0F * resources.getDimension(R.dimen.player_bar_padding));
        return new Rect(v, v, v, player_h);
    }

    public static int getSortStyle(Context context) {
        // A missing key reads as style 1.
        return Prefs.uiState(context).preferences.getInt("TitlesCollection_sortStyle", 1);
    }

    @Override
    public final View j0(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Must be matched by the removal in k0, or the list keeps a reference to this fragment
        // after its view is gone.
        CollectionRepository.refreshListeners.add(this);
        View v = layoutInflater.inflate(R.layout.fragment_titles_collection, viewGroup, false);
        v.findViewById(R.id.titles_toolbar_extra).setVisibility(8);
        v.findViewById(R.id.titles_sort_button).setOnClickListener(new MenuClickListener(this, 0));
        ImageView btnFav = (ImageView) v.findViewById(R.id.titles_favorite_button);
        // Runs before the favorite button's image is chosen because it creates this.adapter, which
        // is still null from the constructor on first creation.
        applySortStyle(getSortStyle(S()), S(), v);
        btnFav.setImageResource(this.adapter.showFavorite ? R.drawable.ic_check_off : R.drawable.ic_filter_off);
        btnFav.setOnClickListener(new MenuClickListener(this, 1));
        // The list state saved under "listState" is applied once and then cleared so a later view
        // creation does not restore it again.
        Parcelable saved = this.s.getParcelable("listState");
        if (saved != null) {
            this.recyclerView.getLayoutManager().j0(saved);
            this.s.putParcelable("listState", null);
        }

        this.v0().y().a(this.v0(), this.dataObserver);
        return v;
    }

    @Override
    public final void k0() {
        // The base method is not called, so mCalled is set here as the fragment framework
        // requires.
        this.mCalled = true;
        CollectionRepository.refreshListeners.remove(this);
        this.dataObserver.cancelCallbacks();
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        this.mCalled = true;
        View v = this.T;
        if (v != null) {
            Context context = v.getContext();
            // Rebuilding re-reads compact_columns, which can differ between configurations.
            applySortStyle(getSortStyle(v.getContext()), context, v);
        }
    }

    public final void applySortStyle(int style, Context context, View v) {
        CollectionRepository repo = CollectionRepository.getInstance(context);
        ArrayList list = repo.getCollectionItems();
        com.google.android.gms.internal.play_billing.w1_2.a(context, list, style);
        // Runs on the old adapter before it is replaced, resetting showFavorite and the favorite
        // icon.
        this.exitSelectionMode();
        this.adapter = new SuggestionAdapter(context, list, this);
        this.recyclerView = null;
        if (v == null) {
            // Callers may pass null for the view, in which case this.T is used.
            v = this.T;
        }

        this.emptyView = (TextView)v.findViewById(R.id.titles_empty_view);
        this.emptyView.setText(R.string.empty_titles);
        // Taken from the layout manager about to be replaced so the new grid can keep the scroll
        // position; without one the new list is sent to position 0.
        Parcelable state = this.layoutManager != null ? this.layoutManager.k0() : null;
        ViewGroup trackList = (ViewGroup)v.findViewById(R.id.track_list);
        // The track list's first child is the previous list view; it is removed and the fresh
        // RecyclerView is added back at index 0.
        trackList.removeViewAt(0);
        this.recyclerView = (RecyclerView)LayoutInflater.from(v.getContext()).inflate(R.layout.list_tracks, trackList, false);
        ((D0.k_2)this.recyclerView.getItemAnimator()).g = false;
        int tmp = this.W().getInteger(R.integer.compact_columns);
        Object gridDefaults = GridLayoutManager.P;
        v.getContext();
        this.layoutManager = new GridLayoutManager(tmp);
        this.layoutManager.K = new SpanSizeLookupImpl(this, 1);
        ReorderCallback cb = new ReorderCallback(this, 2);
        D0.A_2 itemTouchHelper = new D0.A_2(cb);
        itemTouchHelper.g(this.recyclerView);
        // The touch helper attached to the new RecyclerView is also handed to the adapter as its
        // listener.
        this.adapter.listener = itemTouchHelper;
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        trackList.addView(this.recyclerView, 0);
        this.applyInsets(v);
        if (state != null) {
            this.layoutManager.j0(state);
        } else {
            this.recyclerView.i0(0);
        }

        this.updateEmptyState();
        int label = 0;
        int icon = 0;
        // A style outside 1 to 4 keeps the current icon and gives the description
        // "sort_description" text followed by a trailing space.
        switch (style) {
            case 1:
                icon = R.drawable.ic_sort_by_time;
                label = R.string.action_forward;
                break;
            case 2:
                icon = R.drawable.ic_sort_by_name;
                label = R.string.choose_station_title;
                break;
            case 3:
                icon = R.drawable.ic_sort_by_station;
                label = R.string.sort_by_station;
                break;
            case 4:
                icon = R.drawable.ic_sort_by_count;
                label = R.string.sort_by_count;
        }

        ImageView sortBtn = (ImageView)v.findViewById(R.id.titles_sort_button);
        if (icon != 0) {
            sortBtn.setImageResource(icon);
        }

        String cd = this.X(R.string.sort_description) + " " + (label == 0 ? "" : this.X(label));
        sortBtn.setContentDescription(cd);
        // The style is stored on every call, so the forced style 4 from selection mode is
        // persisted too.
        SharedPreferences.Editor edit = Prefs.uiState(context).preferences.edit();
        edit.putInt("TitlesCollection_sortStyle", style);
        edit.apply();
    }

    public final void exitSelectionMode() {
        View v = this.T;
        if (v != null) {
            SuggestionAdapter adapter = this.adapter;
            if (adapter != null) {
                // Returns early unless the adapter is in selection mode, so the icon is only reset
                // on an actual exit.
                if (!adapter.showFavorite) {
                    return;
                }

                if (adapter.showFavorite) {
                    adapter.showFavorite = false;
                    adapter.a_3.d(0, adapter.items.size(), (Object)null);
                }

                ImageView btnFav = (ImageView)v.findViewById(R.id.titles_favorite_button);
                btnFav.setImageResource(R.drawable.ic_filter_off);
            }
        }
    }

    public final void enterSelectionMode() {
        View v = this.T;
        if (v != null) {
            SuggestionAdapter adapter = this.adapter;
            if (adapter != null) {
                if (adapter.showFavorite) {
                    return;
                }

                // Switching to style 4 rebuilds the adapter, which is why this.adapter is read
                // again below instead of reusing the earlier reference.
                if (getSortStyle(v.getContext()) != 4) {
                    Context context = v.getContext();
                    this.applySortStyle(4, context, v);
                }

                adapter = this.adapter;
                if (!adapter.showFavorite) {
                    adapter.showFavorite = true;
                    adapter.a_3.d(0, adapter.items.size(), (Object)null);
                }

                ImageView btnFav = (ImageView)v.findViewById(R.id.titles_favorite_button);
                btnFav.setImageResource(R.drawable.ic_check_off);
            }
        }
    }

    public final void showPopup(Object item) {
        TrackItem trackItem = (TrackItem)item;
        Context ctx = this.S();
        androidx.appcompat.widget.A_2 popupWindow = new androidx.appcompat.widget.A_2(ctx, trackItem, this);
        StringUtils.showPopup(this.T, popupWindow);
    }

    public final void reloadItems() {
        Context ctx = this.S();
        // Returns when S() gives null, so a refresh arriving without a context is ignored.
        if (ctx == null) {
            return;
        }

        CollectionRepository repo = CollectionRepository.getInstance(ctx);
        ArrayList newList = repo.getCollectionItems();
        com.google.android.gms.internal.play_billing.w1_2.a(ctx, newList, getSortStyle(ctx));
        SuggestionAdapter adapter = this.adapter;
        // Old rows are removed and new ones inserted as two range notifications; with 10 old and
        // 12 new items, range 0 to 10 is reported removed and 0 to 12 inserted.
        int oldCount = adapter.items.size();
        adapter.items.clear();
        adapter.a_3.f(0, oldCount);
        adapter.items.addAll(newList);
        adapter.a_3.e(0, newList.size());
        this.updateEmptyState();
    }

    /**
     * Shows the grid when the adapter has items and the empty text otherwise; both adapter and
     * emptyView must already be set by applySortStyle.
     */
    public final void updateEmptyState() {
        int visibility;
        if (this.recyclerView != null) {
            RecyclerView recyclerView = this.recyclerView;
            visibility = adapter.items.size() > 0 ? 0 : 8;
            recyclerView.setVisibility(visibility);
        }

        TextView emptyView = this.emptyView;
        visibility = adapter.items.size() <= 0 ? 0 : 8;
        emptyView.setVisibility(visibility);
    }
}
