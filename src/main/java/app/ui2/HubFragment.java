/*
 * Builds and maintains the hub screen: one RecyclerView whose rows are item types (TypeTitle),
 * ordered from the saved "hubItemList" preference or a default order, with type 4 present only for
 * non-premium users. setupHub builds the list and attaches drag reordering through
 * HubDragCallback. The listener callbacks registered in onCreateView and removed in k0 look up the
 * live adapter through the fragment view and act on single rows found by type. Clicks on hub items
 * arrive as integer codes and are dispatched to MainActivity screens.
 */
package app.ui2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MixedListAdapter2;
import app.playback.listener.DataRefreshListener;
import app.playback.listener.ImageDownloadListener;
import app.listeners.ItemToggleListener;
import listener.StationListListener;
import app.media.effects.StringUtils;
import app.model.Station2;
import app.model.TypeTitle;
import app.playback.Billing;
import app.playback.DataUsageMonitor;
import app.playback.DownloadManager;
import app.playback.PurchaseListener;
import app.playback.StationPlayer;
import app.playback.StationRepository;
import app.playback2.Screen;
import app.prefs.Prefs;

import com.solnera.vradio.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import D0.k_2;
import ui.NPALinearLayoutManager;

public final class HubFragment extends InsetFragment implements ImageDownloadListener, PurchaseListener, ItemToggleListener, DataRefreshListener, StationListListener {

    @Override
    public final Screen getScreen() {
        return Screen.Hub;
    }

    @Override
    public final int getPaddingViewId() {
        return com.solnera.vradio.R.id.list;
    }

    @Override
    public final void onStationRemoved(Station2 station) {
    }

    @Override
    public final Rect getPaddingRect(Resources resources) {
        // The cast applies to density before the multiply, so density is truncated first: at 2.75
        // this gives 2 × 5 = 10 px top and 40 px bottom.
        int i = (int) resources.getDisplayMetrics().density * 5;
        return new Rect(0, i, 0, (int) (i * 4.0f));
    }

    public final void setupHub(ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        // Clearing first lets onConfigurationChanged call this again on the same container without
        // stacking a second list.
        viewGroup.removeAllViews();
        viewGroup.addView(LayoutInflater.from(context).inflate(com.solnera.vradio.R.layout.hub_item_list, viewGroup, false));
        this.applyInsets(viewGroup);
        RecyclerView recyclerView = viewGroup.findViewById(com.solnera.vradio.R.id.list);
        ((k_2) recyclerView.getItemAnimator()).g = false;

        // Item types that a saved order has to contain, otherwise the default order is used
        ArrayList<Integer> arrayList = new ArrayList<>(5);
        arrayList.add(1);
        arrayList.add(6);
        arrayList.add(5);
        arrayList.add(2);
        arrayList.add(3);

        // An absent preference gives "", which splits to one empty token; it fails to parse and is
        // skipped, so the check below falls back to the default order.
        String[] split = Prefs.getInstance(context).sharedPreferences.getString("hubItemList", "").split(",");
        ArrayList<TypeTitle> arrayList2 = new ArrayList<>(split.length);

        for (String s : split) {
            try {
                int parsedInt = Integer.parseInt(s);
                arrayList2.add(new TypeTitle(parsedInt));
                // Removal is by value through Integer.valueOf; a plain int argument would pick the
                // remove(int index) overload. Duplicates and types outside the required set, such
                // as 4, stay in the saved list without error.
                arrayList.remove(Integer.valueOf(parsedInt));
            } catch (Exception e) {
            }
        }

        // Any required type missing from the saved string discards it entirely: "1,6,2," leaves 5
        // and 3 unmatched, so the default 1,6,5,2,3 is used, while "4,2,3,1,6,5," covers all five
        // and is kept as is.
        if (!arrayList.isEmpty()) {
            arrayList2.clear();
            arrayList2 = new ArrayList<>(6);
            arrayList2.add(new TypeTitle(1));
            arrayList2.add(new TypeTitle(6));
            arrayList2.add(new TypeTitle(5));
            arrayList2.add(new TypeTitle(2));
            arrayList2.add(new TypeTitle(3));
        }

        // Finds the first type 4 row, if any; a saved order can contain it because the drag
        // callback saves every row.
        Iterator<TypeTitle> iterator = arrayList2.iterator();
        TypeTitle typeTitle = null;
        while (true) {
            if (!iterator.hasNext()) break;
            TypeTitle next = iterator.next();
            if (next.type == 4) {
                typeTitle = next;
                break;
            }
        }

        boolean isBillingAvailable = Billing.isPremium(context);
        // Type 4 is put at the top for non-premium users and removed for premium ones, whatever
        // the saved or default order says; onChanged applies the same rule later with its flag in
        // place of isPremium.
        if (!isBillingAvailable && typeTitle == null) {
            arrayList2.add(0, new TypeTitle(4));
        } else if (isBillingAvailable && typeTitle != null) {
            arrayList2.remove(typeTitle);
        }

        recyclerView.setLayoutManager(new NPALinearLayoutManager(1));
        // Later code reaches the rows through adapter.items; the drag callback and onChanged edit
        // that list directly.
        final MixedListAdapter2 mixedListAdapter2 = new MixedListAdapter2(context, arrayList2, (MainActivity) v0(), this, this);
        recyclerView.setAdapter(mixedListAdapter2);
        HubDragCallback leftDragCallback = new HubDragCallback(this, mixedListAdapter2);
        D0.A_2 itemTouchHelper = new D0.A_2(leftDragCallback);
        itemTouchHelper.g(recyclerView);
        // Each setupHub call makes a fresh helper and callback bound to the new adapter, so a
        // rebuild leaves no helper pointing at an old one.
        mixedListAdapter2.itemTouchHelper = itemTouchHelper;
    }

    /**
     * Finds the first type 3 row and passes its position to adapter.e, then stops; nothing happens
     * when the view, the adapter or such a row is absent. Called from n0.
     */
    public final void removeDataUsageItem() {
        View view = T;
        if (view == null) {
            return;
        }

        RecyclerView list = view.findViewById(com.solnera.vradio.R.id.list);
        MixedListAdapter2 listAdapter = (MixedListAdapter2) list.getAdapter();
        if (listAdapter == null) {
            return;
        }

        for (int i = 0; i < listAdapter.items.size(); i++) {
            TypeTitle item = (TypeTitle) listAdapter.items.get(i);

            int itemType;
            itemType = item.type;
            if (itemType == 3) {
                listAdapter.e(i);
                return;
            }
        }
    }

    public final void onHubItemClick(Object obj) {
        // Dispatches on the integer code of the clicked item: 2, 3 and 4 match hub row types, and
        // the 1xx and 2xx codes open other screens through MainActivity. Unlisted codes do
        // nothing; a null or non-Integer argument throws at the cast or unboxing.
        switch ((Integer) obj) {
            case 2: {
                StationPlayer.drainRecentStations(S());
                break;
            }
            case 3: {
                ((MainActivity) Q()).resetDataUsage(null);
                break;
            }
            case 4: {
                ((MainActivity) Q()).showNowPlaying();
                break;
            }
            case 101: {
                ((MainActivity) Q()).openCustomList(null, true);
                break;
            }
            case 102: {
                ((MainActivity) Q()).openMediaGroups(null, true);
                break;
            }
            case 103: {
                ((MainActivity) Q()).openNetworkList(null, true);
                break;
            }
            case 104: {
                MainActivity mainActivity = (MainActivity) Q();
                mainActivity.showScreen(new PopularFragment(), true);
                break;
            }
            case 201: {
                ((MainActivity) Q()).openFavorites();
                break;
            }
            case 202: {
                ((MainActivity)Q()).openUserStations();
                break;
            }
            case 203: {
                MainActivity mainActivity = (MainActivity) Q();
                mainActivity.showScreen(new RecordingsFragment(), true);
                break;
            }
            case 204: {
                ((MainActivity) Q()).openAlarmList(null, true);
                break;
            }
            case 205: {
                ((MainActivity) Q()).openEqualizer();
                break;
            }
            case 206: {
                ((MainActivity) Q()).openScheduleList(null, true);
                break;
            }
            case 207: {
                ((MainActivity) Q()).openEqualizerScreen();
                break;
            }
            case 208: {
                ((MainActivity) Q()).openSettings();
                break;
            }
            case 209: {
                ((MainActivity) Q()).openThemeHistory();
                break;
            }
            case 210: {
                ((MainActivity) Q()).openTrackHistory();
                break;
            }
        }
    }

    @Override
    public final void onRefresh() {
        // Passes the position of the first type 2 row to adapter.e, then calls
        // notifyLanguageSectionChanged whether or not such a row was found.
        View view = T;
        if (view != null) {
            MixedListAdapter2 adapter = (MixedListAdapter2) ((RecyclerView) view.findViewById(com.solnera.vradio.R.id.list)).getAdapter();
            if (adapter != null) {
                int i = 0;
                while (true) {
                    List<TypeTitle> list = adapter.items;
                    if (i >= list.size()) {
                        break;
                    }

                    if (list.get(i).type == 2) {
                        adapter.e(i);
                        break;
                    }
                    i++;
                }
                adapter.notifyLanguageSectionChanged();
            }
        }
    }

    @Override
    public final String getTitle(Context context) {
        return context.getString(com.solnera.vradio.R.string.hub_text);
    }

    @Override
    public final void onChanged(boolean z) {
        View view = T;
        if (view == null) {
            return;
        }

        MixedListAdapter2 adapter = (MixedListAdapter2) ((RecyclerView) view.findViewById(com.solnera.vradio.R.id.list)).getAdapter();
        if (adapter == null) {
            return;
        }

        int i = 0;
        List<TypeTitle> list = adapter.items;
        // With z true the first type 4 row is taken out of items and adapter.f gets its old index;
        // with z false a type 4 row is put at position 0 unless one exists, then a_3.e(0, 1) is
        // called. The list is changed before each adapter call.
        if (z) {
            while (i < list.size()) {
                TypeTitle typeTitle = list.get(i);

                int itemId;
                itemId = typeTitle.type;
                if (itemId == 4) {
                    list.remove(i);
                    adapter.f(i);
                    return;
                }
                i++;
            }
            return;
        }
        // Already present; adding again would show a second type 4 row.
        for (TypeTitle typeTitle : list) {
            if (typeTitle.type == 4) {
                return;
            }
        }

        list.add(0, new TypeTitle(4));
        adapter.a_3.e(0, 1);
    }

    @Override
    public final void onStationListChanged() {
        // Same lookup as onRefresh, but it returns after the first type 2 row and never calls
        // notifyLanguageSectionChanged.
        View view = T;
        if (view != null) {
            MixedListAdapter2 adapter = (MixedListAdapter2) ((RecyclerView) view.findViewById(com.solnera.vradio.R.id.list)).getAdapter();
            if (adapter != null) {
                int i = 0;
                while (true) {
                    List<TypeTitle> list = adapter.items;
                    if (i >= list.size()) {
                        break;
                    }

                    if (list.get(i).type == 2) {
                        adapter.e(i);
                        return;
                    }
                    i++;
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Six registrations; k0 removes exactly these six, so a listener added here needs its
        // matching removal there, or the registries keep calling this fragment after its view is
        // gone.
        StationPlayer.stationListListeners.add(this);
        DownloadManager.addListener(this);
        DataUsageMonitor.registry.add(this);
        Billing.addListener(this);
        StationRepository.addListener(this);
        StationRepository.retryQueue.add(this);
        ViewGroup root = (ViewGroup) inflater.inflate(com.solnera.vradio.R.layout.fragment_hub, container, false);
        setupHub(root);

        return root;
    }

    @Override
    public final void k0() {
        // mCalled is set directly in place of calling the superclass method; the fragment
        // framework checks this flag after the callback and throws if it is false.
        mCalled = true;
        StationPlayer.stationListListeners.remove(this);
        DownloadManager.removeListener(this);
        DataUsageMonitor.registry.remove(this);
        Billing.removeListener(this);
        StationRepository.removeListener(this);
        StationRepository.retryQueue.remove(this);
    }

    @Override
    public final void onStationLongClick(Station2 station, ArrayList list, boolean b) {
        // The popup is anchored to the fragment's root view T and built from the pressed station
        // and its list.
        StringUtils.showPopup(T, new androidx.appcompat.widget.A_2((MainActivity) Q(), station, list, null, null, b));
    }

    @Override
    public final void n0() {
        mCalled = true;
        this.removeDataUsageItem();
    }

    @Override
    public final void onItemsUpdated(int[] idArray) {
        View view = T;
        if (view == null) {
            return;
        }

        MixedListAdapter2 adapter = (MixedListAdapter2) ((RecyclerView) view.findViewById(com.solnera.vradio.R.id.list)).getAdapter();
        if (adapter == null) {
            return;
        }

        // Either nested adapter may be null, so each gets the changed ids only if it exists.
        if (adapter.recentAdapter != null) {
            adapter.recentAdapter.refreshByIds(idArray);
        }

        if (adapter.favoriteAdapter != null) {
            adapter.favoriteAdapter.refreshByIds(idArray);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        mCalled = true;

        View view = T;
        if (view != null) {
            // Rebuilds the whole hub inside the container; the order is read from the preference
            // again, so a drag-saved order survives.
            setupHub(view.findViewById(com.solnera.vradio.R.id.container));
        }
    }

    @Override
    public final void onStationSelected(Station2 station, ArrayList list) {
        // loadPreferences runs before currentStation and currentSource are read. If the chosen
        // station is already current and currentSource is non-zero, the now-playing screen opens
        // instead of calling playStation; otherwise playStation is called with code 172.
        StationPlayer.loadPreferences(S());
        if (station.equals(StationPlayer.currentStation)) {
            StationPlayer.loadPreferences(S());
            if (StationPlayer.currentSource != 0) {
                ((MainActivity) Q()).openNowPlayingScreen();
                return;
            }
        }

        ((MainActivity) Q()).playStation(station, null, 172);
    }
}
