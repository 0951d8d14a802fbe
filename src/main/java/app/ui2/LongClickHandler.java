/*
 * Handles long presses according to a kind code fixed at construction. Kinds 0 and 2 to 4 open
 * screens through the now-playing fragment's activity. Kind 1 builds a bottom sheet for the
 * current station that lists its locations with their parents, its network and its genres, with
 * each row wired to ActionClickListener4 using codes 12, 13 and 14. Any other kind forwards the
 * press to a folder row's menu button.
 */
package app.ui2;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnera.vradio.MainActivity;
import com.solnera.vradio.R;

import app.prefs.Prefs;
import sheets.SheetCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.adapter.FolderViewHolder;
import app.colorpicker.DialogButtonListener;
import app.model.BandItem;
import app.model.Flag;
import app.model.Group;
import app.model.Location;
import app.model.Placeholder;
import app.model.SortKeys;
import app.model.Station2;
import app.playback.StationPlayer;
import app.playback.StationRepository;
import app.popup.PopupShowListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class LongClickHandler implements View.OnLongClickListener {

    public final int kind;
    /**
     * The target is a NowPlayingFragment for kinds 0 to 4 and a FolderViewHolder for any other
     * kind.
     */
    public final Object target;

    public LongClickHandler(Object target, int kind){
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final boolean onLongClick(View v) {

        switch (kind){
            case 0:
                MainActivity a = (MainActivity) ((NowPlayingFragment)this.target).Q();
                a.showScreen(new RecentlyListenedFragment(), true);
                return true;
            case 1: {
                NowPlayingFragment fragment = (NowPlayingFragment) target;
                MainActivity activity = (MainActivity)fragment.Q();
                LayoutInflater inflater = LayoutInflater.from(v.getContext());

                StationPlayer.loadPreferences(v.getContext());

                Station2 station = StationPlayer.currentStation;
                TypedValue value = new TypedValue();
                // The sheet style comes from the theme's longClickDialogStyle attribute when it
                // resolves, and is Dialog_Popup otherwise.
                int style = activity.getTheme().resolveAttribute(R.attr.longClickDialogStyle, value, true) ? value.resourceId : R.style.Dialog_Popup;

                BottomSheetDialog popup = new BottomSheetDialog(activity, style);
                popup.cancelable = true;
                popup.canceledOnTouchOutside = true;
                popup.callback = new SheetCallback(popup);
                popup.getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);
                popup.edgeToEdge = popup.getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.popupEdgeToEdge}).getBoolean(0, false);
                popup.edgeToEdge = popup.getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.popupEdgeToEdge}).getBoolean(0, false);

                ViewGroup menu = (ViewGroup)inflater.inflate(R.layout.dialog_long_click_menu, null);
                ViewGroup contents = menu.findViewById(R.id.content_panel);

                StationRepository repo = StationRepository.getInstance(activity);

                ArrayList<Location> ancestors = new ArrayList<>();

                // collects each group's location and up to ten of its parents, without duplicates
                outer: for (Group g : (ArrayList<Group>) station.groups){
                    Location l = repo.getLocation(g.groupId);

                    // The walk from each group climbs at most ten levels and ends early at a
                    // location whose parent is 0.
                    for(int i = 0; i < 10; i++){
                        for(Location loc : ancestors){
                            // Meeting a location that was already collected abandons the rest of
                            // that chain, since its parents were added with it: groups for cities
                            // A and B under region R in country C give A, R, C, then B alone.
                            if(loc.id == l.id) continue outer;
                        }
                        ancestors.add(l);
                        if (l.parent == 0) break;
                        else l = repo.getLocation(l.parent);
                    }
                }

                // Rows appear in SortKeys.locationOrder, not in the order the groups were walked.
                Collections.sort(ancestors, SortKeys.locationOrder);

                ViewGroup item;
                ImageView icon;
                TextView text;

                for (Location loc : ancestors){

                    item = (ViewGroup)inflater.inflate(R.layout.item_long_click_entry, contents, false);
                    icon = item.findViewById(R.id.icon);
                    icon.setImageResource(R.drawable.ic_countries);

                    text = item.findViewById(R.id.text);
                    text.setText(activity.getString(R.string.stations_in_location, loc.displayName(activity)));

                    item.setOnClickListener(new ActionClickListener4(popup, activity, loc, 12));
                    contents.addView(item);
                }


                // A non-zero flags value is looked up as a network id and adds a single row.
                if(station.flags != 0){
                    BandItem flag = repo.getNetwork(station.flags);

                    item = (ViewGroup)inflater.inflate(R.layout.item_long_click_entry, contents, false);
                    icon = item.findViewById(R.id.icon);
                    icon.setImageResource(R.drawable.ic_genres);

                    text = item.findViewById(R.id.text);
                    text.setText(activity.getString(R.string.stations_in_country, flag.title));

                    item.setOnClickListener(new ActionClickListener4(popup, activity, flag, 13));
                    contents.addView(item);
                }


                // One row is added for each genre that getGenres returns for the station's
                // artists; an empty result adds none.
                Iterator iterator = repo.getGenres(station.artists).iterator();

                while (iterator.hasNext()){
                    Placeholder genre = (Placeholder) iterator.next();
                    item = (ViewGroup)inflater.inflate(R.layout.item_long_click_entry, contents, false);
                    icon = item.findViewById(R.id.icon);
                    icon.setImageResource(R.drawable.ic_categories);

                    text = item.findViewById(R.id.text);
                    text.setText(activity.getString(R.string.stations_in_genre, genre.title));

                    item.setOnClickListener(new ActionClickListener4(popup, activity, genre, 14));
                    contents.addView(item);
                }


                // button1 gets DialogButtonListener code 1 for this sheet.
                menu.findViewById(R.id.button1).setOnClickListener(new DialogButtonListener(popup,  1));

                popup.setContentView(menu);
                ((View)menu.getParent()).setBackgroundColor(Color.TRANSPARENT);

                popup.setOnShowListener(new PopupShowListener(menu));
                popup.show();

                // System bar styling is applied to the sheet's window after show(), using the
                // activity's current configuration.
                Prefs.applySystemBars(activity, popup.getWindow(), activity.getResources().getConfiguration());

                return true;
            }
            case 2:
                ((MainActivity)((NowPlayingFragment)this.target).Q()).openFavorites();
                return true;
            case 3:

                ((MainActivity)((NowPlayingFragment)this.target).Q()).openEqualizerScreen();
                return true;
            case 4:

                ((MainActivity)((NowPlayingFragment)this.target).Q()).openEqualizer();
                return true;
            default:
                FolderViewHolder holder = (FolderViewHolder)this.target;
                // The long press counts as handled only when performClick reports that the menu
                // button had a click listener.
                return holder.menuButton.performClick();
        }

    }
}
