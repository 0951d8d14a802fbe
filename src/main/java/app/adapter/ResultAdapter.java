/*
 * Builds and binds a sectioned list of stations and item groups. reload() turns the incoming list
 * into items, a flat mix of Station2 rows, ItemGroup rows and String section titles ordered by
 * sortOrder, and copies its Station2 entries into stations. c() maps each entry to a type number
 * that h() uses to pick the layout chosen by setViewMode(), and g() fills the holder from the same
 * entry. The constructor sets context before calling reload(), because the grouped orders reach
 * the repositories through it.
 */
package app.adapter;

import D0.O_2;
import D0.q0;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.w_2;

import app.station.db.StationDatabase;
import app.listeners.GroupClickListener;
import app.listeners.ItemToggleListener;
import app.model.Flag;
import app.model.Group;
import app.model.ItemGroup;
import app.model.Listable;
import app.model.Location;
import app.model.Placeholder;
import app.model.ShortItem;
import app.model.SortKeys;
import app.model.StreamList;
import app.model.Station2;
import app.playback.StationRepository;
import app.ui2.ActionClickListener4;
import app.ui2.ButtonClickListener2;
import app.media.effects.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class ResultAdapter extends O_2{
    /**
     * Mixed rows of Station2, ItemGroup and String section titles; each reload() replaces the
     * whole list.
     */
    public ArrayList items;
    /**
     * The Station2 entries of items, in display order; a station placed in several sections by
     * sort order 5 or 10 appears once per section here too.
     */
    public ArrayList stations;
    /**
     * Layout resource ids set by setViewMode() and inflated by h() for row types 0 and 1.
     */
    public int stationLayout;
    public int headerLayout;
    /**
     * Picks layouts in setViewMode(); g() also resizes icons when it is 3 and sets title line
     * counts when it is 1.
     */
    public int viewMode;
    /**
     * Last order passed to reload(); 4, 5, 10 and 11 build sections, and any other value keeps the
     * input order.
     */
    public int sortOrder;
    /**
     * Read only by sort order 5; when above 0, locations that are not it or below it are dropped.
     */
    public int parentId;
    /**
     * Shows the badge views in rows; reload() clears it whenever the sort order changes.
     */
    public boolean selectable;
    public D0.A_2 listener;
    public final Context context;
    public final w_2 stationFragment;
    public final w_2 itemFragment;
    /**
     * lines is the title line count used in mode 1; pitch scales icons in mode 3, where 8 keeps
     * the base size and each further 12 doubles it.
     */
    public int lines = 2, pitch = 8;
    /**
     * 1 or 2 shows the favorite button, 1 with the repeat icon and 2 with the favorite icon; any
     * other value hides it.
     */
    public final int favoriteMode;

    public ResultAdapter(Context context, StreamList streamList, ItemToggleListener stationFragment, GroupClickListener itemFragment, int viewMode, int sortOrder, int favoriteMode) {
        this.context = context;
        // Both listener arguments must also be instances of w_2, or these casts throw
        // ClassCastException.
        this.stationFragment = (w_2) stationFragment;
        this.itemFragment = (w_2) itemFragment;
        setViewMode(viewMode);
        reload(sortOrder, streamList);
        // Assigned after reload(), which does not read it.
        this.favoriteMode = favoriteMode;
    }

    @Override
    public final int a() {
        // Counts every row, section titles included.
        return items.size();
    }

    @Override
    public final int c(int position) {
        Object object = items.get(position);
        if (object instanceof Station2) return 0;
        if (object instanceof ItemGroup) return 1;
        return 2;
    }

    @Override
    public final void g(q0 holder, int position) {
        if (holder instanceof StationHolder){
            StationHolder sh = (StationHolder)holder;
            Context context = this.context;
            Station2 station = (Station2)items.get(position);
            Bitmap bitmap = station.getCachedBitmap(context);
            ImageView holderIcon = sh.icon;
            holderIcon.setImageBitmap(bitmap);
            int viewMode = this.viewMode;
            TextView holderTitle = sh.title;
            // Example: if the base dimension is 48 px, pitch 14 gives 48 × 2^(6/12) ≈ 67.9, cast
            // down to 67; pitch 8 keeps 48 and pitch 20 gives 96.
            if (viewMode == 3) {
                ViewGroup.LayoutParams lp = holderIcon.getLayoutParams();
                double size = (double) context.getResources().getDimension(R.dimen.icon_size);
                lp.width = lp.height = (int) (size * Math.pow(2., (pitch - 8) / 12f));
                holderIcon.setLayoutParams(lp);
            }
            else if (viewMode == 1) holderTitle.setLines(lines);
            holderTitle.setText(station.name);
            TextView holderSubtitle = sh.subtitle;
            if (holderSubtitle != null) {
                // Hidden unless stationId is above 0, though its text is still filled below.
                holderSubtitle.setVisibility(station.stationId > 0 ? View.VISIBLE : View.GONE);
                // Joins the non-blank parts with " • ", the separator going only between parts;
                // for example artist "A", a blank group label and bitrate "B" give "A • B", and no
                // parts give "".
                ArrayList list = new ArrayList(3);
                String field = station.getArtistNames(context);
                if (!StringUtils.isBlank(field)) list.add(field);
                field = station.getGroupLabel(context);
                if (!StringUtils.isBlank(field)) list.add(field);
                field = station.getBitrateRange();
                if (!StringUtils.isBlank(field)) list.add(field);
                StringBuilder sb = new StringBuilder();
                Iterator iter = list.iterator();
                if (iter.hasNext()) for(;;) {
                    sb.append((CharSequence)iter.next());
                    if (!iter.hasNext()) break;
                    sb.append((CharSequence)" \u2022 ");
                }
                holderSubtitle.setText(sb.toString());
            }
            TextView holderLine1 = sh.line1;
            // The three line views exist only in some layouts; each shows only when its text is
            // not blank.
            if (holderLine1 != null) {
                String field = station.getArtistNames(context);
                holderLine1.setVisibility(!StringUtils.isBlank(field) ? View.VISIBLE : View.GONE);
                holderLine1.setText(field);
            }
            TextView holderLine2 = sh.line2;
            if (holderLine2 != null) {
                String field = station.getGroupLabel(context);
                holderLine2.setVisibility(!StringUtils.isBlank(field) ? View.VISIBLE : View.GONE);
                holderLine2.setText(field);
            }
            TextView holderLine3 = sh.line3;
            if (holderLine3 != null) {
                String field = station.getBitrateRange();
                holderLine3.setVisibility(!StringUtils.isBlank(field) ? View.VISIBLE : View.GONE);
                holderLine3.setText(field);
            }
            // Station rows pass codes 20 and 5 with the station; item group rows use 21 and 6, and
            // SuggestionAdapter rows use 22 and 7.
            sh.container.setOnClickListener(new ButtonClickListener2(this, 20, station));
            sh.container.setOnLongClickListener(new LongClickAction(this, station, 5));
            View holderBadge = sh.badge;
            if (holderBadge != null) {
                holderBadge.setVisibility(selectable ? View.VISIBLE : View.GONE);
                // The touch listener gets the holder itself rather than the position, with 0 for
                // station rows and 1 for group rows.
                holderBadge.setOnTouchListener(new SwitchTouchListener(this, holder, 0));
            }
            ImageView holderFavorite = sh.favoriteButton;
            if (holderFavorite != null) {
                int favMode = favoriteMode;
                // Focus and visibility use the same test, so a hidden button cannot take focus.
                holderFavorite.setFocusable(favMode == 1 || favMode == 2);
                holderFavorite.setVisibility(favMode == 1 || favMode == 2 ? View.VISIBLE : View.GONE);
                holderFavorite.setImageResource(favMode == 1 ? R.drawable.ic_repeat : R.drawable.ic_favorite);
                // This listener also receives the holder, along with the station and code 10.
                holderFavorite.setOnClickListener(new ActionClickListener4(this, station, sh, 10));
            }
        } else if (holder instanceof ImageHolder) {
            ImageHolder ih = (ImageHolder)holder;
            Context context = this.context;
            ItemGroup itemGroup = (ItemGroup)items.get(position);
            int mode = viewMode;
            View holderIcon = ih.iconView;
            TextView holderLabel = ih.label;
            // Group rows follow the same icon scaling and line count rules as station rows.
            if (mode == 3) {
                ViewGroup.LayoutParams lp = holderIcon.getLayoutParams();
                double size = (double) context.getResources().getDimension(R.dimen.icon_size);
                lp.width = lp.height = (int) (size * Math.pow(2., (pitch - 8) / 12f));
                holderIcon.setLayoutParams(lp);
            }
            else if (mode == 1) holderLabel.setLines(lines);
            holderLabel.setText(itemGroup.title);
            ih.row.setOnClickListener(new ButtonClickListener2(this, 21, itemGroup));
            ih.row.setOnLongClickListener(new LongClickAction(this, itemGroup, 6));
            // For group rows, dividerView takes the badge's role and shows only while selectable.
            View holderBadge = ih.dividerView;
            if (holderBadge != null) {
                holderBadge.setVisibility(selectable ? View.VISIBLE : View.GONE);
                holderBadge.setOnTouchListener(new SwitchTouchListener(this, holder, 1));
            }
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder hh = (HeaderViewHolder)holder;
            // Only type 2 rows reach here, and reload() puts just String titles in those
            // positions.
            String text = (String)items.get(position);
            hh.titleView.setText(text);
        }
    }

    @Override
    public final q0 h(ViewGroup parent, int viewType) {
        Context context = this.context;

        switch (viewType) {
            case 0:
                LayoutInflater inflater = LayoutInflater.from(context);
                return new StationHolder(inflater.inflate(stationLayout, parent, false));
            case 1:
                inflater = LayoutInflater.from(context);
                return new ImageHolder(inflater.inflate(headerLayout, parent, false));
            // The default case covers type 2 and any other number.
            default:
                inflater = LayoutInflater.from(context);
                return new HeaderViewHolder(inflater.inflate(R.layout.item_header, parent, false));
        }
    }

    /**
     * The casts below require list to hold only Station2 and ItemGroup objects. Orders other than
     * 4, 5, 10 and 11 copy list unchanged. items and stations are assigned only at the end.
     */
    public final void reload(int sortOrder, List list) {
        // Switching to a new order leaves selection mode, while reloading with the same order
        // keeps it.
        if (this.sortOrder != sortOrder) selectable = false;
        this.sortOrder = sortOrder;
        Context context = this.context;
        ArrayList result;

        switch (sortOrder){
            default:
                result = new ArrayList(list);
                break;
            case 4: {
                // one section per distinct set of artists
                final ArrayList<RouteHistory> routeMap = new ArrayList<>();
                // Each entry joins the first RouteHistory that matches it. An ItemGroup needs one
                // with no ancestors. A station needs one with as many ancestors as it has artists,
                // each found among them. Otherwise a new RouteHistory is started from the entry.
                Iterator iter = list.iterator();

                // The label lets a match jump to the next input entry without creating a new
                // history.
                next:
                while (iter.hasNext()){
                    Listable listable = (Listable)iter.next();

                    for (final RouteHistory history : routeMap){

                        if (listable instanceof ItemGroup) {
                            if (history.ancestors.size() == 0) {
                                history.path.add(listable);
                                continue next;
                            }
                        }
                        else {
                            Station2 station = (Station2)listable;
                            if (station.artists.size() == history.ancestors.size()) {

                                // i counts ancestors found among the artists; ancestors [3, 7]
                                // with artists [7, 3] give i = 2 and match, while artists [3, 9]
                                // give i = 1 and do not.
                                int i = 0;

                                for (Short node : (ArrayList<Short>) history.ancestors) {
                                    short id = node.shortValue();
                                    for (Short artist : (ArrayList<Short>) station.artists){
                                        if (id == artist.shortValue()) { i++; break; }
                                    }
                                }

                                if (i == history.ancestors.size()) {
                                    history.path.add(station);
                                    continue next;
                                }
                            }
                        }

                    }

                    routeMap.add(new RouteHistory(listable));
                }

                // Ancestor ids are matched against the rank of each entry from getAllGenres.
                ArrayList placeholders = StationRepository.getInstance(context).getAllGenres();

                for (RouteHistory node : routeMap){
                    StringBuilder sb = new StringBuilder();

                    // Joins matching titles with '/' in ancestor order and skips ids with no
                    // match; ancestors [3, 7] with ranks 3 "X" and 7 "Y" give "X/Y", and no
                    // ancestors give "".
                    for (Short rank : (ArrayList<Short>) node.ancestors){
                        short id = rank.shortValue();
                        for (Placeholder group : (ArrayList<Placeholder>) placeholders){
                            if (id == group.rank){
                                if (sb.length() > 0) sb.append('/');
                                sb.append(group.title);
                                break;
                            }
                        }
                    }

                    node.title = sb.toString();
                }

                Collections.sort(routeMap, SortKeys.sortKey14);

                result = new ArrayList(routeMap.size() + list.size());

                for (RouteHistory node : routeMap){
                    // An empty title adds no header, so those entries follow the previous section
                    // with nothing between.
                    if (!StringUtils.isEmpty(node.title)) result.add(node.title);
                    result.addAll(node.path);
                }

                break;
            }
            case 10: {
                // sections by country
                StationRepository repository = StationRepository.getInstance(context);
                ArrayList groups = new ArrayList();
                HashSet record = new HashSet();

                // ItemGroups are set aside to lead the result without a title, and the group ids
                // of stations are collected once each in record.
                for (Listable listable : (List<Listable>) list) {
                    if (listable instanceof ItemGroup) {
                        groups.add((ItemGroup)listable);
                        continue;
                    }

                    for (Group group : (ArrayList<Group>) ((Station2) listable).groups) {
                        record.add(group.groupId);
                    }
                }

                // Each group id is resolved to its Location once, so the country checks below read
                // map instead of asking the repository per station.
                SparseArray map = new SparseArray(record.size());

                for (Integer group_id : (HashSet<Integer>) record) {
                    map.append(group_id.intValue(), repository.getLocation(group_id.intValue()));
                }

                HashSet countries = new HashSet(record.size());

                for (int i = 0; i < map.size(); i++) {
                    countries.add(((Location) map.valueAt(i)).country);
                }

                // The scopes are the Flag made from 0 plus one Flag per distinct country, all
                // sorted together by sortKey14.
                ArrayList scopes = new ArrayList(countries.size() + 1);
                scopes.add(new Flag(0));

                for (Short country_id : (HashSet<Short>) countries) {
                    scopes.add(repository.getCountry(country_id.shortValue()));
                }

                Collections.sort(scopes, SortKeys.sortKey14);

                result = new ArrayList(scopes.size() + list.size());
                result.addAll(groups);

                for (Flag country : (ArrayList<Flag>) scopes) {
                    String name = country.title;
                    if (!StringUtils.isEmpty(name)) result.add(name);

                    // Each scope rescans the whole input. Stations without groups go only under
                    // the scope whose id is 0. Other stations go under every scope whose country
                    // matches one of their groups, at most once per scope because of the break.
                    for (Listable listable : (List<Listable>) list) {
                        if (listable instanceof Station2) {
                            Station2 station = (Station2) listable;

                            if (station.groups.size() == 0) {
                                if (country.id == 0) result.add(station);
                                continue;
                            }

                            for (Group group : (ArrayList<Group>) station.groups) {
                                Location location = (Location) map.get(group.groupId);

                                if (location.country == country.id) {
                                    result.add(listable);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 5: {
                // sections by location, limited to locations below parentId when it is set
                StationRepository repository = StationRepository.getInstance(context);
                ArrayList groups = new ArrayList();
                HashSet parent_ids = new HashSet();

                for (Listable listable : (List<Listable>) list) {
                    if (listable instanceof ItemGroup) {
                        groups.add((ItemGroup)listable);
                        continue;
                    }

                    for (Group group : (ArrayList<Group>) ((Station2) listable).groups) {
                        parent_ids.add(group.groupId);
                    }
                }
                // Keeps a group id if it equals parentId or one of its ancestors does; with
                // parentId 5 and group 42 whose parent is 17 whose parent is 5, the first step
                // loads 17, the second sees 5 and keeps 42.
                if (parentId > 0){
                    HashSet filten_ids = new HashSet();
                    for (Integer parent_id : (HashSet<Integer>) parent_ids) {
                        int id = parent_id.intValue();
                        if (id == parentId) {
                            filten_ids.add(parent_id);
                            continue;
                        }
                        int i = 0;
                        Location location = repository.getLocation(id);

                        // walk up at most 10 parent levels
                        while (location.parent > 0 && i++ < 10){
                            if (location.parent == parentId){
                                filten_ids.add(parent_id);
                                break;
                            }
                            location = repository.getLocation(location.parent);
                        }
                    }

                    parent_ids = filten_ids;
                }
                StationDatabase database = repository.database;
                String[] args = new String[2];
                String languageCode = repository.language;
                // Loads the kept locations, taking the translated Value in repository.language
                // when a Type 3 row exists, else the stored Name; the ids fill the IN list and
                // args fill the two ? marks, and StationsCount lands in rank.
                String query = B0.d_2.y("SELECT Id, CASE WHEN Value IS NULL THEN Name ELSE Value END Name, Country, Parent, StationsCount FROM Location LEFT OUTER JOIN TName ON Type = ? AND ObjectId = Id AND Language = ? WHERE Id IN (",
                        TextUtils.join(",", parent_ids), ")");
                args[0] = String.valueOf(3);
                args[1] = languageCode;
                ArrayList scopes;
                // The cursor is closed by try-with-resources even if reading throws.
                try (Cursor cursor = database.database.rawQuery(query, args)) {
                    scopes = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Location location = new Location();
                        location.id = cursor.getInt(0);
                        location.title = cursor.getString(1);
                        location.country = cursor.getShort(2);
                        location.parent = cursor.getInt(3);
                        location.rank = cursor.getInt(4);
                        scopes.add(location);
                    }
                }
                Collections.sort(scopes, SortKeys.sortKey14);
                result = new ArrayList(scopes.size() + list.size());
                // Key 0 holds the ItemGroups and later the stations without groups, and each
                // location with a non-empty title gets its own list. A station joins every one of
                // its groups' lists that exists, so it can appear in several sections or in none.
                HashMap map = new HashMap();
                map.put(0, new ArrayList(groups));

                for (Location node : (ArrayList<Location>) scopes) {
                    if (!StringUtils.isEmpty(node.title)) map.put(node.id, new ArrayList());
                }

                for (Listable listable : (List<Listable>) list) {
                    if (listable instanceof Station2) {
                        Station2 station = (Station2) listable;

                        if (station.groups.size() == 0) {
                            ((List) map.get(0)).add(listable);
                            continue;
                        }

                        for (Group group : (ArrayList<Group>) station.groups) {
                            List<Listable> values = (List<Listable>) map.get(group.groupId);

                            if (values != null) values.add(listable);
                        }
                    }
                }

                // A new Location is put in front after sorting, so its list is visited before the
                // sorted locations.
                scopes.add(0, new Location());

                for (Location node : (ArrayList<Location>) scopes) {
                    List<Listable> values = (List<Listable>) map.get(node.id);
                    // Empty sections are skipped, header included.
                    if (values.size() == 0) continue;

                    if (!StringUtils.isEmpty(node.title)) result.add(node.title);
                    result.addAll(values);
                }

                break;
            }
            case 11: {
                // sections by language, the system language first
                StationRepository repository = StationRepository.getInstance(context);
                ArrayList groups = new ArrayList();
                HashSet category_ids = new HashSet();

                for (Listable listable : (List<Listable>) list) {
                    if (listable instanceof ItemGroup) {
                        groups.add((ItemGroup)listable);
                        continue;
                    }

                    // Each station is keyed by its category, whose values are matched against
                    // Language ids in the query below.
                    category_ids.add(((Station2) listable).category);
                }

                StationDatabase database = repository.database;
                String[] args = new String[2];
                String languageCode = repository.language;
                // Same shape as the location query, with Type 5 for translations and the ISO3 code
                // read into label.
                String query = B0.d_2.y("SELECT Id, CASE WHEN Value IS NULL THEN Name ELSE Value END Name, ISO3 FROM Language LEFT OUTER JOIN TName ON Type = ? AND ObjectId = Id AND Language = ? WHERE Id IN (",
                        TextUtils.join(",", category_ids), ")");
                args[0] = String.valueOf(5);
                args[1] = languageCode;
                ArrayList scopes;
                try (Cursor cursor = database.database.rawQuery(query, args)) {
                    scopes = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        ShortItem lang = new ShortItem();
                        lang.code = cursor.getShort(0);
                        lang.title = cursor.getString(1);
                        lang.label = cursor.getString(2);
                        scopes.add(lang);
                    }
                }
                // The system locale's ISO3 code is compared case-insensitively with each label,
                // and the first match is remembered.
                String language = Resources.getSystem().getConfiguration().locale.getISO3Language();
                Iterator iter = scopes.iterator();

                ShortItem node = null;
                while (iter.hasNext()) {
                    ShortItem lang = (ShortItem) iter.next();
                    if (lang.label.equalsIgnoreCase(language)) {
                        node = lang;
                        break;
                    }
                }

                Collections.sort(scopes, SortKeys.sortKey14);

                // After sorting, the remembered language is moved to the front.
                if (node != null) {
                    scopes.remove(node);
                    scopes.add(0, node);
                }

                result = new ArrayList(scopes.size() + list.size());
                HashMap map = new HashMap();
                // Keys are boxed Short values, so lookups must box a short too; key -1 holds the
                // ItemGroups and key 0 collects stations whose category is 0.
                map.put((short) -1, new ArrayList(groups));
                map.put((short) 0, new ArrayList());

                for (ShortItem lang : (ArrayList<ShortItem>) scopes) {
                    if (!StringUtils.isEmpty(lang.title)) map.put(lang.code, new ArrayList());
                }

                for (Listable listable : (List<Listable>) list) {
                    if (listable instanceof Station2) {
                        Station2 station = (Station2) listable;
                        List<Listable> values = (List<Listable>) map.get(station.category);
                        values.add(listable);
                    }
                }

                // The final order is untitled ItemGroups, then the system language, then the other
                // languages by sortKey14, then a section titled from R.string.language_unknown;
                // empty sections are skipped.
                scopes.add(0, new ShortItem((short) -1, ""));
                String unknown = context.getString(R.string.language_unknown);
                scopes.add(new ShortItem((short) 0, unknown));

                for (ShortItem lang : (ArrayList<ShortItem>) scopes) {
                    List<Listable> values = (List<Listable>) map.get(lang.code);
                    if (values.size() == 0) continue;

                    if (!StringUtils.isEmpty(lang.title)) result.add(lang.title);
                    result.addAll(values);
                }

                break;
            }
        }

        // Capacity comes from the input size, but sections can repeat a station, so stations may
        // grow past it.
        int size = list.size();
        ArrayList stations = new ArrayList(size);
        for (Object object : result) {
            if (object instanceof Station2) stations.add((Station2) object);
        }

        // Both fields are replaced together after the build, so until then the previous rows stay
        // in place.
        this.items = result;
        this.stations = stations;
    }

    public final void setViewMode(int value) {
        viewMode = value;
        // Any value other than 1 to 4 only updates viewMode and keeps the previous layout ids,
        // which start at 0.
        switch (value){
            case 1:
                stationLayout = R.layout.result_item_large;
                headerLayout = R.layout.item_group_large;
                break;
            case 2:
                stationLayout = R.layout.result_item_small;
                headerLayout = R.layout.item_group_small;
                break;
            case 3:
                stationLayout = R.layout.result_item_tiny;
                headerLayout = R.layout.item_group_tiny;
                break;
            case 4:
                stationLayout = R.layout.station_item_text;
                headerLayout = R.layout.item_group_large;
                break;
        }
    }

    /**
     * Redraws the first row with each station id, notifying it changed at its position;
     * stations is not updated.
     */
    public final void refreshByIds(int[] station_ids) {
        // Each id rescans items from the start, so the work grows with ids times rows; an id with
        // no matching row does nothing.
        for (int target : station_ids){
            for (int i = 0; i < items.size(); i++) {
                Object object = items.get(i);
                if (object instanceof Station2) {
                    if (((Station2) object).stationId == target) { e(i); break; }
                }
            }
        }
    }
}
