/*
 * Routes one click to one of many UI actions, chosen by the integer code fixed at construction, so
 * a single listener class serves popups, list adapters and fragments. mClickListener and mData
 * carry the two objects each action needs. Their real types depend on the code and are recovered
 * by casts in onClick, so a mismatched pair throws ClassCastException only when clicked. Codes 25
 * to 28 and the default dismiss a popup after acting. The other codes forward to an adapter's
 * listener or fragment, open screens on the host MainActivity, write preferences, or build dialogs
 * and popups, and code 24 delegates to another ButtonClickListener2 held in mData.
 */
package app.ui2;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.G0_2;

import app.adapter.CategoryAdapter;
import app.adapter.GroupTitlesAdapter;
import app.adapter.ItemAdapter;
import app.adapter.MixedListAdapter;
import app.adapter.RankingAdapter;
import app.adapter.ResultAdapter;
import app.adapter.StationAdapter;
import app.adapter.SuggestionAdapter;
import app.colorpicker.ColorPickerDialog;
import app.listeners.GroupClickListener;
import app.listeners.ItemToggleListener;
import listener.StationListListener;
import app.media.effects.StringUtils;
import app.model.AlarmSettings;
import app.model.BandItem;
import app.model.Flag;
import app.model.ItemGroup;
import app.model.KindResources;
import app.model.Location;
import app.model.Placeholder;
import app.model.RankingItem;
import app.model.Schedule;
import app.model.SimpleRecord;
import app.model.SortableEntry;
import app.model.Station2;
import app.model.TimedRecord;
import app.playback.Billing;
import app.playback.EqualizerSettings;
import app.playback.StationPlayer;
import app.playback.StationRepository;
import androidx.fragment.app.FragmentActivity;
import app.prefs.Prefs;
import app.station.db.DeviceProtectedPreferences;
import app.ui.SeekBarListener;

import com.solnera.vradio.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;

import ui.OptionView;
import com.solnera.vradio.R;

public final class ButtonClickListener2
  implements android.view.View.OnClickListener
{
    /**
     * Selects the branch in onClick; any value without its own case, including negatives and
     * values above 28, runs the default branch.
     */
    public final int mAction;
    /**
     * Object the action works on or through, such as a popup, adapter, fragment or container; it
     * is cast to whatever type the chosen action expects.
     */
    public final Object mClickListener;
    /**
     * Per-action payload such as a model item, Intent, view, Calendar or station list, cast the
     * same way as mClickListener.
     */
    public final Object mData;
    
    public ButtonClickListener2(final Object mClickListener, final int action, final Object mData) {
        this.mAction = action;
        this.mClickListener = mClickListener;
        this.mData = mData;
    }
    
    @Override
    public final void onClick(final View view) {
        switch (this.mAction) {
            // Every unmatched code puts the titles fragment into selection mode and then closes
            // the popup that held the button.
            default: {
                final PopupWindow popupWindow = (androidx.appcompat.widget.A_2)this.mClickListener;
                ((TitlesCollectionFragment)this.mData).enterSelectionMode();
                popupWindow.dismiss();
                return;
            }
            case 26: {
                final PopupWindow popupWindow = (androidx.appcompat.widget.A_2)this.mClickListener;
                ((ItemListFragment)this.mData).showSearch();
                popupWindow.dismiss();
                return;
            }
            case 28: {
                final PopupWindow popupWindow = (androidx.appcompat.widget.A_2)this.mClickListener;
                // The station is removed from the recent list by its id before the popup it was
                // opened from is dismissed.
                StationPlayer.removeRecentStation(view.getContext(), ((Station2)this.mData).stationId);
                popupWindow.dismiss();
                return;
            }
            case 27: {
                final PopupWindow popupWindow = (androidx.appcompat.widget.A_2)this.mClickListener;
                ((ItemListFragment)this.mData).showSearch();
                popupWindow.dismiss();
                return;
            }
            case 25: {
                final PopupWindow popupWindow = (PopupWindow)this.mClickListener;
                // mData is a ready Intent started from the clicked view's context; the popup
                // closes after the start is requested.
                view.getContext().startActivity((Intent)this.mData);
                popupWindow.dismiss();
                return;
            }
            case 24: {
                // run the wrapped action, then dismiss the bar
                final i3.h_2 bar = (i3.i_2)this.mClickListener;
                ((ButtonClickListener2)this.mData).onClick(view);
                bar.a(1);
                return;
            }
            case 23: {
                ((GroupTitlesAdapter)this.mClickListener).actionListener.onTitleClick((TimedRecord)this.mData);
                return;
            }
            case 22: {
                ((SuggestionAdapter)this.mClickListener).clickHandler.showPopup((SimpleRecord)this.mData);
                return;
            }
            case 21: {
                ((GroupClickListener)((ResultAdapter)this.mClickListener).itemFragment).onGroupClick((ItemGroup)this.mData);
                return;
            }
            case 20: {
                final ResultAdapter resultAdapter = (ResultAdapter)this.mClickListener;
                // The adapter's whole station list is passed along with the chosen station, not
                // just the single item.
                final ArrayList stations = resultAdapter.stations;
                ((ItemToggleListener)resultAdapter.stationFragment).onStationSelected((Station2)this.mData, stations);
                return;
            }
            case 19: {
                final androidx.fragment.app.w_2 callback = ((ItemAdapter)this.mClickListener).callback;
                final Schedule schedule = (Schedule)this.mData;
                ((MainActivity)callback.Q()).openScheduleDetail(schedule.id);
                return;
            }
            case 18: {
                final RankingAdapter rankingAdapter = (RankingAdapter)this.mClickListener;
                final Station2 station = ((RankingItem)this.mData).station;
                // Same pattern as case 20: the ranked station goes to the listener together with
                // the adapter's names list.
                final ArrayList names = rankingAdapter.names;
                rankingAdapter.listener.onStationSelected(station, names);
                return;
            }
            case 17: {
                final NetworksFragment networksFragment = ((CategoryAdapter)this.mClickListener).listener;
                final BandItem bandItem = (BandItem)this.mData;
                ((MainActivity)networksFragment.Q()).openNetworkBrowser(bandItem.id, networksFragment.recyclerView.getLayoutManager().onSaveInstanceState());
                return;
            }
            case 16: {
                final LocationsFragment locationsFragment = (LocationsFragment)((MixedListAdapter)this.mClickListener).listener;
                final Location location = (Location)this.mData;
                final MainActivity mainActivity = (MainActivity)locationsFragment.Q();
                // The list state is captured before the new screen is shown, then passed to
                // ItemListFragment together with the location's country and id.
                final Parcelable state = locationsFragment.recyclerView.getLayoutManager().onSaveInstanceState();
                mainActivity.showScreen(ItemListFragment.newInstance(mainActivity, location.country, location.id, state), true);
                return;
            }
            case 15: {
                ((HubFragment)((MixedListAdapter)this.mClickListener).listener).onHubItemClick(((KindResources)this.mData).kind);
                return;
            }
            case 14: {
                final CountriesFragment countriesFragment = (CountriesFragment)((MixedListAdapter)this.mClickListener).listener;
                final Flag flag = (Flag)this.mData;
                // Nothing at all happens, neither stamping nor navigation, unless
                // countriesFragment.c0() returns true.
                if (countriesFragment.c0()) {
                    // stamp the country with the next value of the shared "last seen" counter
                    if (Flag.cacheTime < 0L) {
                        Flag.cacheTime = Prefs.getInstance(null).prefs.getLong("cLTSm", 1L);
                    }
                    // Stamping is skipped when the country already holds the newest counter value.
                    // Example: counter 5 and lastSeen 3 give counter 6, lastSeen 6, and both cLTSm
                    // and cLTS_<id> are written as 6; a second click then sees 6 equal to 6 and
                    // writes nothing.
                    if (Flag.cacheTime != flag.getLastSeen()) {
                        flag.lastSeen = Flag.cacheTime += 1L;
                        final SharedPreferences.Editor edit = Prefs.getInstance(null).prefs.edit();
                        edit.putLong("cLTSm", Flag.cacheTime);
                        edit.putLong("cLTS_" + (int)flag.id, flag.lastSeen);
                        edit.apply();
                    }
                    // A country with at most one location skips the country browser and opens the
                    // item list directly with location 0 and no saved state; otherwise the browser
                    // receives the saved list state.
                    if (StationRepository.getInstance(countriesFragment.S()).countLocations(flag.id) <= 1) {
                        final MainActivity mainActivity = (MainActivity)countriesFragment.Q();
                        final short id = flag.id;
                        mainActivity.showScreen(ItemListFragment.newInstance(mainActivity, id, 0, null), true);
                    }
                    else {
                        ((MainActivity)countriesFragment.Q()).openCountryBrowser(flag.id, null, countriesFragment.recyclerView.getLayoutManager().onSaveInstanceState(), true);
                    }
                }
                return;
            }
            case 13: {
                ((CategoriesFragment)((MixedListAdapter)this.mClickListener).listener).onItemClicked((Placeholder)this.mData);
                return;
            }
            case 12: {
                ((CategoriesFragment)((MixedListAdapter)this.mClickListener).listener).onItemClicked((SortableEntry)this.mData);
                return;
            }
            case 11: {
                final androidx.fragment.app.w_2 listener = ((StationAdapter)this.mClickListener).listener;
                final AlarmSettings alarm = (AlarmSettings)this.mData;
                ((MainActivity)listener.Q()).openAlarmDetail(alarm.id);
                return;
            }
            case 10: {
                ((ViewGroup)this.mClickListener).removeView((ViewGroup)this.mData);
                return;
            }
            case 9: {
                final LayoutInflater inflater = LayoutInflater.from(view.getContext());
                // Appends a new edit row with empty text to the container in mData, using an
                // inflater from the clicked view's context.
                UserStationEditFragment.addEditRow((ViewGroup)this.mData, inflater, "");
                return;
            }
            case 8: {
                final TitlesHistoryFragment titlesHistoryFragment = (TitlesHistoryFragment)this.mClickListener;
                final Calendar instance = Calendar.getInstance();
                final Calendar calendar = (Calendar)this.mData;
                // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the dialog opens
                // on the date held in mData.
                final DatePickerDialog datePickerDialog = new DatePickerDialog(view.getContext(), new DateSetListener(titlesHistoryFragment, calendar, view), calendar.get(1), calendar.get(2), calendar.get(5));
                final DatePicker datePicker = datePickerDialog.getDatePicker();
                // The maximum is taken from the current time before instance is moved back one
                // month, so the picker allows only the span from the same day a month ago up to
                // today; reversing these steps would set both bounds to the earlier time.
                datePicker.setMaxDate(instance.getTimeInMillis());
                instance.add(2, -1);
                datePicker.setMinDate(instance.getTimeInMillis());
                datePickerDialog.show();
                return;
            }
            case 7: {
                final StyleChooserFragment styleChooserFragment = (StyleChooserFragment)this.mClickListener;
                // A CompoundButton toggles before its click listener runs, so isChecked already
                // gives the new state, mapped to 1 or 0 for setAutoMode.
                final int checked = ((CompoundButton)this.mData).isChecked() ? 1 : 0;
                EqualizerSettings.getInstance(view.getContext()).setAutoMode(checked);
                styleChooserFragment.E0(false, false);
                return;
            }
            case 6: {
                final SleepTimerSettingsFragment sleepTimerSettingsFragment = (SleepTimerSettingsFragment)this.mClickListener;
                // Flips mode between 0 and 1, with any nonzero value becoming 0, then redraws the
                // views under mData to match.
                sleepTimerSettingsFragment.mode = (byte)((sleepTimerSettingsFragment.mode == 0) ? 1 : 0);
                sleepTimerSettingsFragment.refreshViews((View)this.mData);
                return;
            }
            case 5: {
                final FragmentActivity hostActivity = ((RecentlyListenedFragment)this.mClickListener).Q();
                StationPlayer.loadPreferences(hostActivity);
                final LinkedList recentStations = StationPlayer.recentStations;
                // The recent list is replaced by the snapshot in mData, saved, and then every
                // station list listener is told the stations changed.
                recentStations.clear();
                recentStations.addAll((ArrayList)this.mData);
                StationPlayer.savePreferences(hostActivity, true, false, false);
                for (final StationListListener listener : (ArrayList<StationListListener>)StationPlayer.stationListListeners) {
                    listener.onStationListChanged();
                }
                return;
            }
            case 4: {
                final ToggleDialogFragment toggleDialogFragment = (ToggleDialogFragment)this.mClickListener;
                // As in case 7, the switch's new state becomes 1 or 0, here passed to
                // setPresetMode.
                final int checked = ((CompoundButton)this.mData).isChecked() ? 1 : 0;
                EqualizerSettings.getInstance(view.getContext()).setPresetMode(checked);
                toggleDialogFragment.E0(false, false);
                return;
            }
            case 3: {
                final ArrayList instances = NowPlayingOptionsFragment.instances;
                final NowPlayingOptionsFragment nowPlayingOptionsFragment = (NowPlayingOptionsFragment)this.mClickListener;
                final DeviceProtectedPreferences settings = Prefs.getInstance(view.getContext());
                // Without premium the click only opens the now-playing screen and leaves the
                // background settings untouched.
                if (!Billing.isPremium(view.getContext())) {
                    ((MainActivity)nowPlayingOptionsFragment.Q()).showNowPlaying();
                }
                else {
                    final int color = ((OptionView)view).getColor();
                    final int colorMode = settings.prefs.getInt("npBgColor", 0);
                    final SharedPreferences prefs = settings.prefs;
                    // The colour picker opens when npBgColor is already 1 or no custom colour
                    // index has ever been saved. Example: mode 0 with a stored index opens no
                    // picker and the click only switches the mode to 1.
                    if (colorMode == 1 || !prefs.contains("npBgCustomColorIndex")) {
                        new ColorPickerDialog(view.getContext(), nowPlayingOptionsFragment, color).show();
                    }
                    // npBgColor becomes 1 on every premium click, whether or not the picker
                    // opened, and the preview under mData is refreshed.
                    prefs.edit().putInt("npBgColor", 1).apply();
                    NowPlayingOptionsFragment.updateBackgroundImage((View)this.mData);
                }
                return;
            }
            case 2: {
                final EqualizerFragment equalizerFragment = (EqualizerFragment)this.mClickListener;
                final ArrayAdapter adapter = new ArrayAdapter(view.getContext(), R.layout.spinner_item);
                // The custom entry comes first, so preset n from getPresetNames sits at adapter
                // position n + 1.
                adapter.add(equalizerFragment.X(R.string.preset_custom));
                adapter.addAll(EqualizerSettings.getInstance(view.getContext()).getPresetNames());
                final G0_2 g0_2 = new G0_2(view.getContext());
                g0_2.s();
                g0_2.B = view;
                g0_2.q(adapter);
                // The item listener receives the fragment, the container in mData, the adapter,
                // the anchor view and this G0_2 instance itself.
                g0_2.C = new ItemClickListener(equalizerFragment, (ViewGroup)this.mData, adapter, view, g0_2);
                g0_2.d();
                return;
            }
            case 1: {
                final VolumeStepsDialogFragment volumeStepsDialogFragment = (VolumeStepsDialogFragment)this.mClickListener;
                final ArrayAdapter adapter = new ArrayAdapter(view.getContext(), R.layout.spinner_item);
                // Builds the same list as case 2, but the custom label is read from the view's
                // context and mData is passed as a plain View.
                adapter.add(view.getContext().getString(R.string.preset_custom));
                adapter.addAll(EqualizerSettings.getInstance(view.getContext()).getPresetNames());
                final G0_2 g0_3 = new G0_2(view.getContext());
                g0_3.s();
                g0_3.B = view;
                g0_3.q(adapter);
                g0_3.C = new ItemClickListener(volumeStepsDialogFragment, (View)this.mData, adapter, view, g0_3);
                g0_3.d();
                return;
            }
            case 0: {
                final AlarmClockEditFragment alarmClockEditFragment = (AlarmClockEditFragment)this.mClickListener;
                final Context context = view.getContext();
                final View inflate = LayoutInflater.from(context).inflate(R.layout.popup_alarm_volume, null, false);
                // Both sizes are WRAP_CONTENT (-2), and the final true makes the popup focusable.
                final PopupWindow popupWindow = new PopupWindow(inflate, -2, -2, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable());
                popupWindow.setOutsideTouchable(true);
                final TextView textView = (TextView)inflate.findViewById(R.id.volume_label);
                final SeekBar seekBar = (SeekBar)inflate.findViewById(R.id.volume_seek);
                // The slider starts at the alarm's stored volume step, and the label is filled at
                // once through stepToVolume so it is correct before any drag.
                seekBar.setProgress(alarmClockEditFragment.alarm.volumeStep);
                seekBar.setOnSeekBarChangeListener(new SeekBarListener(textView, 1));
                textView.setText(context.getString(R.string.volume_percent_value, Integer.valueOf(AlarmSettings.stepToVolume(seekBar.getProgress())), Character.valueOf(StringUtils.getPercentSign())));
                inflate.findViewById(R.id.notification_close).setOnClickListener(new ActionClickListener3(alarmClockEditFragment, seekBar, (View)this.mData, popupWindow, 0));
                alarmClockEditFragment.replaceResource(popupWindow);
                return;
            }
        }
    }
}
