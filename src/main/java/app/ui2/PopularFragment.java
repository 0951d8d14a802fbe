/*
 * Shows three ranked station tabs in a ViewPager whose pages come from PopularTitleAdapter, which
 * stores each page view in pageViews and then calls loadPage. loadPage reads the station lists and
 * load state that BillingSupport keeps per cacheKey, under BillingSupport.lock. From that state it
 * builds a RankingAdapter, starts a StationLoader thread, or leaves a spinner or empty label
 * showing. j0 registers the fragment with DownloadManager and BillingSupport.workers, and k0
 * removes it again.
 */
package app.ui2;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.RankingAdapter;
import app.media.effects.StringUtils;
import app.model.RankingItem;
import app.model.Station2;
import app.playback.BillingSupport;
import app.playback.DownloadManager;
import app.playback.StationInfo;
import app.playback.StationPlayer;
import app.playback.StationRepository;
import app.playback2.Screen;
import app.playback.listener.ImageDownloadListener;
import app.listeners.ItemToggleListener;
import com.solnera.vradio.MainActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.solnera.vradio.R;

final public class PopularFragment extends InsetFragment implements ImageDownloadListener, ItemToggleListener {
    
    /**
     * Page root views indexed by tab position 0 to 2, filled by
     * PopularTitleAdapter.instantiateItem and nulled in k0; a null slot makes loadPage and
     * onConfigurationChanged skip that page.
     */
    public final View[] pageViews = new View[3];
    
    /**
     * The adapter last built by loadPage for each tab, scanned by onItemsUpdated; k0 does not
     * clear these.
     */
    public final RankingAdapter[] pageAdapters = new RankingAdapter[3];
    
    /**
     * Created in j0 only while null, and reset to null in k0 so the next j0 builds a fresh one.
     */
    public PopularTitleAdapter titleAdapter = null;
    
    /**
     * Country code read in j0; it keys both BillingSupport maps, so each country has its own page
     * lists and load state.
     */
    public String cacheKey = "";
    
    public PopularFragment() {}
    
    @Override
    public final Screen getScreen() {
        return Screen.Popular;
    }
    
    @Override
    public final String getTitle(Context context) {
        return context.getString(R.string.title_popular);
    }
    
    @Override
    public final int getStatusBarHeight() {
        View root = T;
        // Adds the measured tab container height to the toolbar height; when T is null only the
        // toolbar height counts.
        return ((MainActivity)Q()).getToolbarHeight() + (root == null ? 0 : root.findViewById(R.id.tab_container_layout).getMeasuredHeight());
    }
    
    @Override
    public final int getPaddingViewId() {
        return R.id.popular_scroll;
    }
    
    @Override
    public final View j0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DownloadManager.addListener(this);
        BillingSupport.workers.add(this);
        cacheKey = StringUtils.getCountryCode(inflater.getContext());
        View root = inflater.inflate(R.layout.fragment_popular, container, false);
        // Marking the tab container as a decor view makes the ViewPager lay it out itself instead
        // of treating it as a page.
        ViewPager.LayoutParams tabContainerLayout = (ViewPager.LayoutParams)root.findViewById(R.id.tab_container_layout).getLayoutParams();
        tabContainerLayout.isDecor = true;
        ViewPager viewpager = root.findViewById(R.id.viewpager);
        
        if (titleAdapter == null) {
            viewpager.setAdapter(titleAdapter = new PopularTitleAdapter(this));
        }
        
        return root;
    }
    
    @Override
    public final void k0() {
        mCalled = true;
        // Undoes both registrations made in j0 and drops the page views, so a later loadPage or
        // configuration change finds null slots and does nothing.
        DownloadManager.removeListener(this);
        BillingSupport.workers.remove(this);
        titleAdapter = null;
        pageViews[0] = null;
        pageViews[1] = null;
        pageViews[2] = null;
    }
    
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        mCalled = true;
        
        // Each existing page gets a new GridLayoutManager sized from the compact_columns integer
        // read at this point, and the Parcelable from the old manager's k0() is handed to the new
        // manager's j0.
        if (pageViews[0] != null) {
            RecyclerView recyclerView0 = pageViews[0].findViewById(R.id.popular_page_list);
            Parcelable layoutState0 = recyclerView0.getLayoutManager().k0();
            recyclerView0.setLayoutManager(new GridLayoutManager(W().getInteger(R.integer.compact_columns)));
            recyclerView0.getLayoutManager().j0(layoutState0);
        }
        
        if (pageViews[1] != null) {
            RecyclerView recyclerView1 = pageViews[1].findViewById(R.id.popular_page_list);
            Parcelable layoutState1 = recyclerView1.getLayoutManager().k0();
            recyclerView1.setLayoutManager(new GridLayoutManager(W().getInteger(R.integer.compact_columns)));
            recyclerView1.getLayoutManager().j0(layoutState1);
        }
        
        if (pageViews[2] != null) {
            RecyclerView recyclerView2 = pageViews[2].findViewById(R.id.popular_page_list);
            Parcelable layoutState2 = recyclerView2.getLayoutManager().k0();
            recyclerView2.setLayoutManager(new GridLayoutManager(W().getInteger(R.integer.compact_columns)));
            recyclerView2.getLayoutManager().j0(layoutState2);
        }
    }
    
    /**
     * Does nothing until instantiateItem has stored the page view; otherwise it picks the page
     * content from the shared load state for cacheKey and sets which of the empty label, spinner
     * and list is visible.
     */
    public final void loadPage(int pageIndex) {
        View pageView = pageViews[pageIndex];
        
        if (pageView == null) {
            return;
        }
        
        ArrayList<RankingItem> rankings = null;
        byte pendingState;
        
        // All reads and writes of the shared maps stay inside this block, and pendingState is read
        // before leaving it so the visibility below matches the branch taken.
        synchronized(BillingSupport.lock) {
            Context screenContext = pageView.getContext();
            HashMap<String, List<List<StationInfo>>> pendingItems = BillingSupport.pending;

            // The first call for a country creates an empty page list and state 0, so the lookups
            // below never see null.
            if (!pendingItems.containsKey(cacheKey)) {
                pendingItems.put(cacheKey, new ArrayList<List<StationInfo>>());
            }

            HashMap<String, Byte> pendingMap = BillingSupport.pendingById;

            if (!pendingMap.containsKey(cacheKey)) {
                pendingMap.put(cacheKey, (byte) 0);
            }

            List<List<StationInfo>> pendingPages = pendingItems.get(cacheKey);

            // state 2: lists are ready; state 0: nothing requested yet, so start loading (state 1)
            if (pendingMap.get(cacheKey) == 2) {
                StationRepository repository = StationRepository.getInstance(screenContext);
                // In state 2 the list must hold at least pageIndex + 1 page lists; each entry
                // becomes a RankingItem from the repository's station for its id plus the entry's
                // title and sortOrder.
                List<StationInfo> pageItems = pendingPages.get(pageIndex);
                rankings = new ArrayList<>(pageItems.size());

                for (StationInfo station : pageItems) {
                    Station2 stationData = repository.getStation(screenContext, station.id);
                    rankings.add(new RankingItem(stationData, station.title, station.sortOrder));
                }
            } else if (((Byte) pendingMap.get(cacheKey)).byteValue() == 0) {
                // Setting state 1 before the thread starts means later calls for this key, from
                // any page, see 1 and start no second loader.
                pendingMap.put(cacheKey, (byte) 1);
                new Thread(new StationLoader(screenContext, cacheKey, 1)).start();
            }
            
            pendingState = pendingMap.get(cacheKey);
        }
        
        // Example: state -1 shows only the empty label; state 0 or 1 shows only the spinner; state
        // 2 shows only the list, since rankings is set only in that branch.
        boolean showButton = pendingState == -1;
        pageView.findViewById(R.id.empty_label).setVisibility(showButton ? View.VISIBLE : View.GONE);
        boolean showSpinner = pendingState == 0 || pendingState == 1;
        pageView.findViewById(R.id.progress_spinner).setVisibility(showSpinner ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = pageView.findViewById(R.id.popular_page_list);
        boolean hasData = rankings != null;
        recyclerView.setVisibility(hasData ? View.VISIBLE : View.GONE);
        
        if (!hasData) {
            return;
        }
        
        ((DefaultItemAnimator)recyclerView.getItemAnimator()).supportsChangeAnimations = false;
        pageAdapters[pageIndex] = new RankingAdapter(pageView.getContext(), rankings, this);
        recyclerView.setAdapter(pageAdapters[pageIndex]);
    }
    
    @Override
    public final void onStationSelected(Station2 station, ArrayList tracks) {
        StationPlayer.loadPreferences(S());
        
        // Reselecting the current station opens the now-playing screen when
        // StationPlayer.currentSource is non-zero; any other selection, or currentSource 0, plays
        // the station with its tracks.
        if (station.equals(StationPlayer.currentStation)) {
            StationPlayer.loadPreferences(S());
            
            if (StationPlayer.currentSource != 0) {
                ((MainActivity)Q()).openNowPlayingScreen();
                return;
            }
        }
        
        ((MainActivity)Q()).playStation(station, tracks, 173);
    }
    
    @Override
    public final void onStationLongClick(Station2 station2, ArrayList alternatives, boolean isPlaying) {
        androidx.appcompat.widget.A_2 menu = new androidx.appcompat.widget.A_2((MainActivity)Q(), station2, alternatives, null, null, isPlaying);
        View root = T;
        StringUtils.showPopup(root, menu);
    }
    
    @Override
    public final void onItemsUpdated(int[] trackIds) {
        // For each tab with an adapter, every id is matched against the rows' station ids and e(k)
        // runs for the first matching row only. Example: ids {5} against rows [3,5,5] calls e(1)
        // once.
        for (int i = 0; i < 3; i++) {
            RankingAdapter adapter = pageAdapters[i];
            
            if (adapter == null) {
                continue;
            }
            
            for (int trackId : trackIds) {
                for (int k = 0; k < adapter.items.size(); k++) {
                    if (((RankingItem)adapter.items.get(k)).station.stationId != trackId) {
                        continue;
                    }
                    
                    adapter.e(k);
                    break;
                }
            }
        }
    }
    
    @Override
    public final void onStationRemoved(Station2 station) { }
}
