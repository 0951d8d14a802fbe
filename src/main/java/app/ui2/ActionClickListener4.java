/*
 * Runs one click behaviour chosen by the mode fixed at construction. The behaviours cover alarm
 * and schedule time pickers, sort-tile popups, starting a sync, station and title menus,
 * navigation out of dialogs, and delete confirmations. Each branch casts owner, firstArg and
 * secondArg to the types it expects, so the code creating the listener must pass objects that
 * match the mode it gives. The sort-tile branches share one rule: tapping a tile that is already
 * checked, or tapping while the fragment is detached, only closes the popup. Otherwise the tapped
 * tile's Integer tag becomes the sort style and only the tile identical to the tapped view stays
 * checked.
 */
package app.ui2;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatPopupWindow;

import app.adapter.GroupTitlesAdapter;
import app.adapter.MenuClickListener;
import app.adapter.ResultAdapter;
import app.adapter.StationHolder;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import app.listeners.ItemToggleListener;
import androidx.appcompat.view.menu.MenuBuilder;
import app.model.AlarmSettings;
import app.model.BandItem;
import app.model.Chunk;
import app.model.ItemGroup;
import app.model.Location;
import app.model.Placeholder;
import app.model.Schedule;
import app.model.Station2;
import app.model.TimedRecord;
import app.model.TrackItem;
import app.playback.StationSync;
import androidx.appcompat.app.AlertController.AlertParams;
import app.ui.CancelListener;
import androidx.appcompat.widget.PopupMenu;
import com.solnera.vradio.MainActivity;
import com.solnera.vradio.R;

import java.util.ArrayList;

import ui.TileView;

public final class ActionClickListener4 implements View.OnClickListener {
    /**
     * Objects whose meaning depends on mode; each branch below casts them to its own types.
     */
    public final Object firstArg;
    public final Object owner;
    public final Object secondArg;
    /**
     * Selects the onClick branch; any value not matched by cases 0 to 15 runs the track-delete
     * default branch.
     */
    public final int mode;

    /**
     * Builds the sync-button listener: fixes mode 8 and stores the context in firstArg and the
     * label in secondArg, the order case 8 reads them in.
     */
    public ActionClickListener4(SyncSettingsFragment syncSettingsFragment, Context context, TextView textView) {
        this.mode = 8;
        this.owner = syncSettingsFragment;
        this.firstArg = context;
        this.secondArg = textView;
    }

    /**
     * The second argument goes to secondArg and the third to firstArg. So the alarm time row's
     * (this, timeText, stopText, 0) makes secondArg the time label and firstArg the stop label.
     */
    public ActionClickListener4(Object obj, Object obj2, Object obj3, int i) {
        this.mode = i;
        this.owner = obj;
        this.secondArg = obj2;
        this.firstArg = obj3;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Shared index for the tile loops; being local, it restarts at 0 on every click.
        int i = 0;
        switch (this.mode) {
            case 0:
                AlarmClockEditFragment alarmClockEditFragment = (AlarmClockEditFragment) this.owner;
                Context context = view.getContext();
                // Hands the listener the time label (secondArg) and the stop label (firstArg); the
                // trailing 0 here, against 1 in case 6, separates the alarm use from the schedule
                // use.
                TimeSetListener timeSetListener = new TimeSetListener(alarmClockEditFragment, (TextView) this.secondArg, (TextView) this.firstArg, 0);
                AlarmSettings alarm = alarmClockEditFragment.alarm;
                // The picker opens at the alarm's stored hour and minute, in the clock format the
                // fragment read in onCreate.
                Dialog dialog = new TimePickerDialog(context, timeSetListener, alarm.hour, alarm.minute, alarmClockEditFragment.is24HourFormat);
                dialog.setTitle(null);
                // No show() is called here; the dialog is handed to the fragment's
                // replaceResource.
                alarmClockEditFragment.replaceResource(dialog);
                return;
            case 1:
                CategoriesFragment categoriesFragment = (CategoriesFragment) this.owner;
                // A tap on the tile that is already checked, or on a detached fragment, changes
                // nothing except closing the popup.
                if (((android.widget.Checkable) view).isChecked() || !categoriesFragment.isAdded()) {
                    ((android.widget.PopupWindow) this.secondArg).dismiss();
                    return;
                }
                // Compares by reference: the tapped tile applies its tag and is checked, and every
                // other tile is unchecked. If the tapped view is not in the list, all tiles end
                // unchecked and no style is applied. The popup stays open after a new choice.
                while (i < ((ArrayList) this.firstArg).size()) {
                    if (((ArrayList) this.firstArg).get(i) == view) {
                        Context s = categoriesFragment.getContext();
                        Object obj = view.getTag();
                        // The style is applied before this tile's check mark is set.
                        categoriesFragment.applySortStyle((Integer) obj, s, null);
                        ((TileView) ((ArrayList) this.firstArg).get(i)).setChecked(true);
                    } else {
                        ((TileView) ((ArrayList) this.firstArg).get(i)).setChecked(false);
                    }
                    i++;
                }
                return;
            case 2:
                CountriesFragment countriesFragment = (CountriesFragment) this.owner;
                // Same selection rule as case 1, for the countries list.
                if (((android.widget.Checkable) view).isChecked() || !countriesFragment.isAdded()) {
                    ((android.widget.PopupWindow) this.secondArg).dismiss();
                    return;
                }
                while (i < ((ArrayList) this.firstArg).size()) {
                    if (((ArrayList) this.firstArg).get(i) == view) {
                        Context s2 = countriesFragment.getContext();
                        Object obj2 = view.getTag();
                        countriesFragment.applySortStyle((Integer) obj2, s2, null);
                        ((TileView) ((ArrayList) this.firstArg).get(i)).setChecked(true);
                    } else {
                        ((TileView) ((ArrayList) this.firstArg).get(i)).setChecked(false);
                    }
                    i++;
                }
                return;
            case 3:
                LocationsFragment locationsFragment = (LocationsFragment) this.owner;
                // Same selection rule, but the context comes from the tapped view rather than from
                // the fragment.
                if (((android.widget.Checkable) view).isChecked() || !locationsFragment.isAdded()) {
                    ((android.widget.PopupWindow) this.secondArg).dismiss();
                    return;
                }
                while (i < ((ArrayList) this.firstArg).size()) {
                    if (((ArrayList) this.firstArg).get(i) == view) {
                        Context context2 = view.getContext();
                        Object obj3 = view.getTag();
                        locationsFragment.applySortStyle((Integer) obj3, context2, null);
                        ((TileView) ((ArrayList) this.firstArg).get(i)).setChecked(true);
                    } else {
                        ((TileView) ((ArrayList) this.firstArg).get(i)).setChecked(false);
                    }
                    i++;
                }
                return;
            case 4:
                NetworksFragment networksFragment = (NetworksFragment) this.owner;
                // Same selection rule as case 1, for the networks list.
                if (((android.widget.Checkable) view).isChecked() || !networksFragment.isAdded()) {
                    ((android.widget.PopupWindow) this.secondArg).dismiss();
                    return;
                }
                while (i < ((ArrayList) this.firstArg).size()) {
                    if (((ArrayList) this.firstArg).get(i) == view) {
                        Context s3 = networksFragment.getContext();
                        Object obj4 = view.getTag();
                        networksFragment.applySortStyle((Integer) obj4, s3, null);
                        ((TileView) ((ArrayList) this.firstArg).get(i)).setChecked(true);
                    } else {
                        ((TileView) ((ArrayList) this.firstArg).get(i)).setChecked(false);
                    }
                    i++;
                }
                return;
            case 5:
                RecordingsFragment recordingsFragment = (RecordingsFragment) this.owner;
                TileView selectedTile = (TileView) view;
                // Reads the tile icon's checked flag directly; only an unchecked tile on an
                // attached fragment selects, and any other tap falls through to closing the popup.
                if (!selectedTile.icon.checked && recordingsFragment.isAdded()) {
                    Context tileContext = view.getContext();
                    int selected = -1;
                    // Unlike cases 1 to 4, each entry is set through Checkable in a single pass,
                    // and the chosen style is remembered rather than applied inside the loop.
                    while (i < ((ArrayList) this.firstArg).size()) {
                        Checkable checkable = (Checkable) ((ArrayList) this.firstArg).get(i);
                        if (checkable == selectedTile) {
                            selected = (Integer) selectedTile.getTag();
                        }
                        checkable.setChecked(checkable == selectedTile);
                        i++;
                    }
                    // selected stays -1 when the tapped tile is not in the list, so no style is
                    // applied, although all tiles have already been unchecked.
                    if (selected < 0) {
                        return;
                    }
                    // Applied once after the loop, with the fragment's root view instead of null.
                    recordingsFragment.applySortStyle(selected, tileContext, recordingsFragment.getView());
                    return;
                }
                ((PopupWindow) this.secondArg).dismiss();
                return;
            case 6:
                ScheduleEditFragment scheduleEditFragment = (ScheduleEditFragment) this.owner;
                // A detached fragment ignores the tap; no popup is involved in this branch.
                if (scheduleEditFragment.isAdded()) {
                    Context scheduleContext = scheduleEditFragment.getContext();
                    // TimeSetListener mode 1 with the same label order as case 0; the picker
                    // starts at the schedule's stored time.
                    TimeSetListener scheduleTimeListener = new TimeSetListener(scheduleEditFragment, (TextView) this.secondArg, (TextView) this.firstArg, 1);
                    Schedule schedule = scheduleEditFragment.schedule;
                    Dialog scheduleDialog = new TimePickerDialog(scheduleContext, scheduleTimeListener, schedule.hour, schedule.minute, scheduleEditFragment.use24HourFormat);
                    scheduleDialog.setTitle(null);
                    scheduleEditFragment.replaceResource(scheduleDialog);
                }
                return;
            case 7:
                ItemListFragment itemListFragment = (ItemListFragment) this.owner;
                TileView tileView = (TileView) view;
                // Selection is delegated to selectTile with the whole tile list; the final false
                // is passed through unchanged.
                if (!tileView.icon.checked && itemListFragment.isAdded()) {
                    itemListFragment.selectTile(view.getContext(), (ArrayList) this.firstArg, tileView, false);
                    return;
                } else {
                    ((android.widget.PopupWindow) this.secondArg).dismiss();
                    return;
                }
            case 8:
                SyncSettingsFragment syncSettingsFragment = (SyncSettingsFragment) this.owner;
                Context syncContext = (Context) this.firstArg;
                TextView syncText = (TextView) this.secondArg;
                // While a sync is running the tap does nothing, so repeated taps during a sync
                // start no second worker.
                if (!StationSync.syncing) {
                    // The work runs on a new thread and receives the tapped view, the context and
                    // the label; 2 selects the BackgroundTask branch.
                    BackgroundTask taskRunnable = new BackgroundTask(syncSettingsFragment, view, syncContext, syncText, 2);
                    new Thread(taskRunnable).start();
                }
                return;
            case 9:
                TitlesCollectionFragment titlesCollectionFragment = (TitlesCollectionFragment) this.owner;
                if (((android.widget.Checkable) view).isChecked() || !titlesCollectionFragment.isAdded()) {
                    ((android.widget.PopupWindow) this.secondArg).dismiss();
                    return;
                }
                while (i < ((ArrayList) this.firstArg).size()) {
                    if (((ArrayList) this.firstArg).get(i) == view) {
                        Context s4 = titlesCollectionFragment.getContext();
                        Object obj5 = view.getTag();
                        titlesCollectionFragment.applySortStyle((Integer) obj5, s4, null);
                        ((TileView) ((ArrayList) this.firstArg).get(i)).setChecked(true);
                    } else {
                        ((TileView) ((ArrayList) this.firstArg).get(i)).setChecked(false);
                    }
                    i++;
                }
                return;
            case 10:
                ResultAdapter resultAdapter = (ResultAdapter) this.owner;
                int i2 = resultAdapter.favoriteMode;
                Station2 station2 = (Station2) this.secondArg;
                StationHolder stationHolder = (StationHolder) this.firstArg;
                // favoriteMode 1 turns the button into an immediate removal; any other value
                // offers a one-item menu to add the station to favorites.
                if (i2 == 1) {
                    resultAdapter.items.remove(station2);
                    // The holder position is read after the list removal but before the notify
                    // call, so it still names the removed row.
                    resultAdapter.notifyItemRemoved(stationHolder.getAdapterPosition());
                    ((ItemToggleListener) resultAdapter.stationFragment).onStationRemoved(station2);
                    return;
                } else {
                    PopupMenu popupMenuHelper = new PopupMenu(resultAdapter.context, view);
                    ((MenuBuilder) popupMenuHelper.menu).add(0, 0, 0, R.string.menu_add_to_favorites);
                    MenuActionHandler popupItemClickListener = new MenuActionHandler(resultAdapter, station2, stationHolder, 3);
                    popupMenuHelper.listener = popupItemClickListener;
                    popupMenuHelper.show();
                    return;
                }
            case 11:
                GroupTitlesAdapter groupTitlesAdapter = (GroupTitlesAdapter) this.owner;
                Context context3 = view.getContext();
                Chunk chunk = (Chunk) this.firstArg;
                PopupMenu popupMenuHelper2 = new PopupMenu(context3, view);
                MenuBuilder menuBuilder = (MenuBuilder) popupMenuHelper2.menu;
                Station2 station22 = (Station2) this.secondArg;
                // A title whose station id is 0 gets no open entry; the delete entry, id 1, is
                // always added.
                if (station22.stationId != 0) {
                    menuBuilder.add(0, 0, 0, R.string.menu_open_station);
                }
                menuBuilder.add(0, 1, 0, R.string.menu_delete);
                MenuClickListener menuClickListener = new MenuClickListener(groupTitlesAdapter, view, station22, chunk);
                popupMenuHelper2.listener = menuClickListener;
                popupMenuHelper2.show();
                return;
            case 12:
                ((AppCompatDialog) this.owner).dismiss();
                // The dialog held in owner is dismissed before any screen change.
                MainActivity mainActivity = (MainActivity) this.secondArg;
                Location location = (Location) this.firstArg;
                // Opens an item list for the location's country and id; null and true are passed
                // unchanged to newInstance and showScreen.
                mainActivity.showScreen(ItemListFragment.newInstance(mainActivity, location.country, location.id, null), true);
                return;
            case 13:
                ((AppCompatDialog) this.owner).dismiss();
                // The band item's id selects the network to browse; the dialog is already closed.
                int i3 = ((BandItem) this.firstArg).id;
                ((MainActivity) this.secondArg).openNetworkBrowser(i3, null);
                return;
            case 14:
                ((AppCompatDialog) this.owner).dismiss();
                // The placeholder's short rank is passed as the genre to open.
                short s5 = ((Placeholder) this.firstArg).rank;
                ((MainActivity) this.secondArg).openGenreStations(s5);
                return;
            case 15:
                // Asks for confirmation before deleting a folder. The popup stays open here, and
                // the Yes listener, mode 6, receives it together with the fragment and the group.
                final AppCompatPopupWindow groupPopup = (AppCompatPopupWindow) this.owner;
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getContext());
                alertDialogBuilder.setMessage(R.string.delete_folder_title);
                ((AlertParams) alertDialogBuilder.params).cancelable = true;
                alertDialogBuilder.setPositiveButton(R.string.action_yes, new ConfirmDialogListener(groupPopup, (ItemListFragment) this.secondArg, (ItemGroup) this.firstArg, 6));
                alertDialogBuilder.setNegativeButton(new CancelListener(9));
                alertDialogBuilder.create().show();
                return;
            default:
                // Default branch, for mode 16 and any unmatched value: confirms deleting a track,
                // using the track's title as the dialog title.
                PopupWindow trackPopup = (AppCompatPopupWindow) this.owner;
                AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(view.getContext());
                alertDialogBuilder2.setMessage(R.string.delete_track_confirm);
                AlertParams alertParams = (AlertParams) alertDialogBuilder2.params;
                alertParams.cancelable = true;
                alertParams.title = ((TrackItem) this.secondArg).title;
                TimedRecord timedRecord = (TimedRecord) this.firstArg;
                // Only the timed record reaches the Yes listener, mode 2; the track item supplies
                // just the title.
                alertDialogBuilder2.setPositiveButton(R.string.action_yes, new DialogConfirmListener(timedRecord, 2));
                alertDialogBuilder2.setNegativeButton(new CancelListener(11));
                alertDialogBuilder2.create().show();
                // The popup closes right after the dialog is shown, without waiting for the
                // answer.
                trackPopup.dismiss();
                return;
        }
    }
}
