/*
 * Builds the hub screen from a list of TypeTitle sections, where each section's type is also its
 * view type. Type 4 becomes a shortcut entry in a ContainerViewHolder. Every other type becomes a
 * CardViewHolder whose body g() rebuilds on each bind: data usage figures from MainActivity for
 * type 3, a horizontal station row for types 2 and 6, and a category grid for types 1 and 5. The
 * nested row adapters for types 2 and 6 are kept in recentAdapter and favoriteAdapter.
 * notifyLanguageSectionChanged targets the type 6 section.
 */
package app.adapter;

import D0.A_2;
import D0.O_2;
import D0.q0;

import app.media.effects.StringUtils;
import app.model.KindResources;
import app.model.StreamList;
import app.model.Station2;
import app.model.TypeTitle;
import com.solnera.vradio.MainActivity;
import app.playback.StationPlayer;
import app.playback.StationRepository;
import app.ui2.StationLoader;
import app.ui2.HubFragment;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnera.vradio.MainActivity;

import java.text.DateFormat;
import java.util.ArrayList;

import ui.NPALinearLayoutManager;
import com.solnera.vradio.R;

public final class MixedListAdapter2 extends O_2 {

    public final ArrayList items;

    public final Context context;

    public final MainActivity activity;

    /**
     * Receives hub item clicks and is passed to the category grid adapter; listener is the one
     * handed to the station row adapters.
     */
    public final HubFragment presenter;

    public final HubFragment listener;

    public A_2 itemTouchHelper = null;

    public ResultAdapter recentAdapter = null;

    public ResultAdapter favoriteAdapter = null;

    public MixedListAdapter2(Context context, ArrayList items, MainActivity activity, HubFragment presenter, HubFragment listener) {
        this.items = items;
        this.context = context;
        this.activity = activity;
        this.presenter = presenter;
        this.listener = listener;
    }

    @Override
    public final int a() {
        return items.size();
    }

    @Override
    public final int c(int position) {
        // The section type is returned unchanged, so the values h() checks are section types: 4
        // for shortcuts and anything else for cards.
        int type = ((TypeTitle) items.get(position)).type;
        return type;
    }

    @Override
    public final q0 h(ViewGroup parent, int viewType) {
        // Only type 4 uses the container layout; unknown types still get a card, which g() leaves
        // with an empty body.
        if (viewType == 4) {
            var v = LayoutInflater.from(context).inflate(R.layout.item_hub_container, parent, false);
            var target = new ContainerViewHolder(v);
            return target;
        } else {
            var v = LayoutInflater.from(context).inflate(R.layout.item_hub_card, parent, false);
            var target = new CardViewHolder(v);
            return target;
        }
    }

    @Override
    public final void g(q0 holder, int position) {
        TypeTitle item = (TypeTitle) items.get(position);

        if (holder instanceof CardViewHolder) {
            CardViewHolder cardHolder = (CardViewHolder) holder;
            cardHolder.titleView.setText(item.titleRes);

            // Cards use LongClickAction code 1, and the shortcut entry uses code 2.
            cardHolder.root.setOnLongClickListener(new LongClickAction(this, cardHolder, 1));
            // Only the history and statistics cards have a menu button
            boolean hasMenu = (item.type == 2 || item.type == 3);
            cardHolder.iconView.setVisibility(hasMenu ? View.VISIBLE : View.GONE);

            // The click listener is set only for these types; for other types the icon stays
            // hidden.
            if (item.type == 2 || item.type == 3) {
                cardHolder.iconView.setOnClickListener(new ItemClickListener(this, item, 0));
            }

            // A recycled holder still has the previous body, so it is cleared before any type adds
            // its own.
            cardHolder.badgeContainer.removeAllViews();

            switch (item.type) {
                case 3: {
                    // This view is inflated unattached and added at the end; the other cards
                    // inflate with attachToRoot true and need no addView.
                    View statsView = LayoutInflater.from(context).inflate(R.layout.hub_data_usage, cardHolder.badgeContainer, false);

                    String listenedTotal = StringUtils.formatFileSize(((MainActivity) activity).wifiBytes);
                    ((TextView) statsView.findViewById(R.id.data_usage_listened)).setText(listenedTotal);

                    String downloadedTotal = StringUtils.formatFileSize(((MainActivity) activity).mobileBytes);
                    ((TextView) statsView.findViewById(R.id.data_usage_downloaded)).setText(downloadedTotal);

                    long remaining = ((MainActivity) activity).ethernetBytes;
                    ((TextView) statsView.findViewById(R.id.data_usage_remaining)).setText(StringUtils.formatFileSize(remaining));

                    // The remaining row is shown only when ethernetBytes is above zero.
                    statsView.findViewById(R.id.data_usage_remaining_row).setVisibility(remaining > 0 ? View.VISIBLE : View.GONE);

                    long resetTime = ((MainActivity) activity).lastResetTime;
                    TextView resetTextView = (TextView) statsView.findViewById(R.id.reset_text_view);
                    // A lastResetTime of 0 hides the reset line. Otherwise the value is passed to
                    // DateFormat as milliseconds and shown in short date and time style.
                    if (resetTime != 0) {
                        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
                        resetTextView.setText(context.getResources().getString(R.string.data_usage_since, dateFormat.format(resetTime)));
                    }
                    resetTextView.setVisibility(resetTime == 0 ? View.GONE : View.VISIBLE);

                    cardHolder.badgeContainer.addView(statsView);
                    return;
                }

                case 2: {
                    View historyView = LayoutInflater.from(context).inflate(R.layout.hub_station_row, cardHolder.badgeContainer, true);

                    // The recent list comes from StationPlayer; an empty list hides the row and
                    // shows the empty label instead.
                    StreamList menu = StationPlayer.buildStationMenu(context);
                    // The adapter is replaced on every bind of this card.
                    recentAdapter = new ResultAdapter(context, menu, listener, null, 4, 3, 3);
                    RecyclerView recyclerView = (RecyclerView) historyView.findViewById(R.id.hub_row_list);
                    recyclerView.setAdapter(recentAdapter);
                    recyclerView.setLayoutManager(new NPALinearLayoutManager(RecyclerView.HORIZONTAL));

                    recyclerView.setVisibility(menu.size() == 0 ? View.GONE : View.VISIBLE);
                    historyView.findViewById(R.id.empty_label).setVisibility(menu.size() != 0 ? View.GONE : View.VISIBLE);
                    return;
                }

                case 6: {
                    View favoritesView = LayoutInflater.from(context).inflate(R.layout.hub_station_row, cardHolder.badgeContainer, true);

                    StationRepository repository = StationRepository.getInstance(context);
                    ArrayList stationIds;
                    // The id list is created once and filled by a background task for the system language
                    synchronized (StationRepository.lock) {
                        if (StationRepository.cachedCategories == null) {
                            StationRepository.cachedCategories = new ArrayList<>(0);
                            // Resources.getSystem() gives the device configuration rather than the
                            // app's. From API 24, with a non-empty locale list, the language comes
                            // from that list through org.conscrypt.a_2.k; otherwise it comes from
                            // the older locale field. getISO3Language gives a three-letter code.
                            Configuration configuration = Resources.getSystem().getConfiguration();
                            String language = Build.VERSION.SDK_INT >= 24 && configuration.getLocales().size() > 0
                                    ? org.conscrypt.a_2.k(configuration.getLocales()).getISO3Language()
                                    : configuration.locale.getISO3Language();
                            // Because cachedCategories is set before the thread starts, later
                            // binds do not start another load.
                            StationLoader task = new StationLoader(context, language, 2);
                            new Thread(task).start();
                        }
                        stationIds = StationRepository.cachedCategories;
                    }
                    ArrayList stations = repository.database.getStations(stationIds);

                    // Keep the order of the id list
                    ArrayList favorites = new ArrayList<>(stations.size());
                    // Ids without a matching station are skipped, and each id stops at its first
                    // match. Example: ids [7, 3, 9] with stations for 3 and 7 give [7, 3].
                    for (Integer id : (ArrayList<Integer>) stationIds) {
                        int stationId = id;
                        for (Station2 station : (ArrayList<Station2>) stations) {
                            if (station.stationId == stationId) {
                                favorites.add(station);
                                break;
                            }
                        }
                    }

                    StreamList menu = new StreamList(favorites, context.getString(R.string.hub_language_title));
                    // The adapter is replaced on every bind; the last argument is 0 here and 3 for
                    // the recent row.
                    favoriteAdapter = new ResultAdapter(context, menu, listener, null, 4, 3, 0);

                    RecyclerView recyclerView = (RecyclerView) favoritesView.findViewById(R.id.hub_row_list);
                    recyclerView.setAdapter(favoriteAdapter);
                    recyclerView.setLayoutManager(new NPALinearLayoutManager(RecyclerView.HORIZONTAL));
                    recyclerView.setVisibility(menu.size() == 0 ? View.GONE : View.VISIBLE);

                    TextView titleView = (TextView) favoritesView.findViewById(R.id.empty_label);
                    titleView.setVisibility(menu.size() != 0 ? View.GONE : View.VISIBLE);
                    // Unlike the recent row, this card sets the empty label's text itself.
                    titleView.setText(R.string.no_station_selected);
                    return;
                }

                case 1:
                case 5: {
                    View containerView = LayoutInflater.from(context).inflate(R.layout.hub_grid, cardHolder.badgeContainer, true);

                    // The category codes are fixed, and the order they are added is the grid's
                    // order: 4 tiles for type 1 and 10 for type 5.
                    ArrayList<Integer> categories = new ArrayList<>(10);
                    if (item.type == 1) {
                        categories.add(101);
                        categories.add(102);
                        categories.add(103);
                        categories.add(104);
                    } else if (item.type == 5) {
                        categories.add(201);
                        categories.add(202);
                        categories.add(203);
                        categories.add(204);
                        categories.add(205);
                        categories.add(206);
                        categories.add(210);
                        categories.add(209);
                        categories.add(207);
                        categories.add(208);
                    }

                    ArrayList<KindResources> categoryItems = new ArrayList<>(categories.size());
                    for (Integer category : categories) {
                        categoryItems.add(new KindResources(category));
                    }

                    // Each tile is a KindResources built from its code and shown by a
                    // MixedListAdapter in mode 2 with presenter.
                    MixedListAdapter directAdapter = new MixedListAdapter(context, categoryItems, presenter, 2);
                    RecyclerView recyclerView = (RecyclerView) containerView.findViewById(R.id.hub_row_list);
                    recyclerView.setAdapter(directAdapter);
                    // The column count comes from a resource, so it can differ by screen
                    // configuration.
                    int spanCount = context.getResources().getInteger(R.integer.hub_grid_columns);
                    recyclerView.setLayoutManager(new GridLayoutManager(spanCount));
                    recyclerView.setClipToOutline(true);
                    return;
                }

                default:
                    return;
            }
        } else {
            var containerHolder = (ContainerViewHolder) holder;
            // Only type 4 is filled here; the container is cleared first so a recycled row does
            // not keep an old shortcut.
            if (item.type == 4) {
                containerHolder.container.removeAllViews();
                var itemView = LayoutInflater.from(context).inflate(R.layout.hub_shortcut_item, containerHolder.container, false);
                // Mode 1 makes the click report type 4 to presenter.
                itemView.setOnClickListener(new ItemClickListener(this, item, 1));
                itemView.setOnLongClickListener(new LongClickAction(this, containerHolder, 2));
                containerHolder.container.addView(itemView);
            }
        }
    }

    /**
     * Finds the first section of type 6 and passes its index to e(); when the list has none,
     * nothing is called. Example: types [1, 6, 3] give index 1.
     */
    public final void notifyLanguageSectionChanged() {
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (((TypeTitle) items.get(i)).type == 6) {
                index = i;
                break;
            }
        }

        if (index >= 0) {
            e(index);
        }
    }
}
