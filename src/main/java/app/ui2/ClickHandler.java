/*
 * Handles every click on the now-playing screen with one listener class, where the action code
 * given to the constructor picks the behavior. Cases use the hosting MainActivity to open screens
 * and control playback, MediaSessionHolder messages to reach the service, and StationRepository or
 * StationPlayer for station data. Several cases call StationPlayer.loadPreferences before reading
 * the static currentStation. Any code without its own case, including negative ones, runs the
 * sleep timer branch.
 */
package app.ui2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Checkable;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.A_2;

import com.solnera.vradio.MainActivity;
import com.solnera.vradio.R;

import java.util.ArrayList;

import app.media.effects.StringUtils;
import app.model.AudioInfo;
import app.model.Flag;
import app.model.Location;
import app.model.SleepTimer;
import app.model.Station2;
import app.model.TimedRecord;
import app.playback.EqualizerSettings;
import app.playback.StationPlayer;
import app.playback.StationRepository;
import androidx.appcompat.app.AlertController.AlertParams;
import app.work.e_2;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import receivers.AlarmReceiver;
import receivers.GenericReceiver;
import media.MediaSessionHolder;
import androidx.core.content.pm.ShortcutManagerCompat;

public final class ClickHandler implements View.OnClickListener {

    public final NowPlayingFragment fragment;

    /**
     * Fixed per view at construction; codes 0 to 19 have their own cases, and any other value
     * falls into the default sleep timer branch.
     */
    public final int action;


    public ClickHandler(NowPlayingFragment fragment, int action) {

        this.action = action;
        this.fragment = fragment;
    }


    @Override
    public final void onClick(View v) {

        NowPlayingFragment fragment = this.fragment;

        switch (action){
            // Codes 0 and 1 open the same SongPickerFragment and differ only in its first
            // argument: 1 here, 0 for code 1.
            case 0:
                ((MainActivity) fragment.Q()).showFragment(new SongPickerFragment(1, fragment));
                return;
            case 1:
                ((MainActivity) fragment.Q()).showFragment(new SongPickerFragment(0, fragment));
                return;
            case 2:
                fragment.D0();
                return;
            // Menu ids 1 to 7 are read by MenuActionHandler code 1. A null station or a station id
            // of 0 leaves the menu empty, but the popup is still shown. Positive ids add share and
            // report, negative ids add edit, so id -5 with no artists gets details, possibly the
            // shortcut entry, edit and more.
            case 3: {
                PopupMenu popup = new PopupMenu(v.getContext(), v);
                MenuBuilder menu = (MenuBuilder) popup.menu;

                // Preferences are loaded before currentStation is read, here and in the other
                // cases that use the current station.
                StationPlayer.loadPreferences(v.getContext());
                Station2 station = StationPlayer.currentStation;

                if(station != null && station.stationId != 0){
                    menu.add(Menu.NONE, 1, Menu.NONE, R.string.menu_station_details);
                    if(station.stationId > 0) menu.add(Menu.NONE, 2, Menu.NONE, R.string.share_title);
                    if(ShortcutManagerCompat.isRequestPinShortcutSupported(v.getContext())) menu.add(Menu.NONE, 7, Menu.NONE, R.string.menu_add_shortcut);
                    if(station.stationId > 0) menu.add(Menu.NONE, 3, Menu.NONE, R.string.menu_report_station);
                    if(station.stationId < 0) menu.add(Menu.NONE, 6, Menu.NONE, R.string.menu_edit_station);
                    if(station.artists.size() > 0) menu.add(Menu.NONE, 4, Menu.NONE, R.string.menu_artists);
                    menu.add(Menu.NONE, 5, Menu.NONE, R.string.title_more);
                }


                popup.listener = new MenuActionHandler(fragment, v, station, 1);
                popup.show();
                return;
            }
            case 4: {
                Context context = v.getContext();
                StationPlayer.loadPreferences(context);
                Station2 station = StationPlayer.currentStation;

                if(station != null && station.stationId != 0){

                    // The array has one slot more than the stream count: index 0 is the automatic
                    // choice and stream i sits at i + 1, so two streams give three items.
                    String[] items = new String[station.streams.size() + 1];
                    items[0] = fragment.X(R.string.stream_automatic);

                    for (int i = 0; i < station.streams.size(); i++){
                        String item = ((AudioInfo) station.streams.get(i)).codecName() + " " + ((AudioInfo) station.streams.get(i)).bitrateText(true);
                        // When the joined codec and bitrate text is blank by StringUtils.isBlank,
                        // a numbered label counting from 1 is used instead.
                        if(StringUtils.isBlank(item)) item = fragment.Y(R.string.stream_number, i + 1);
                        items[i + 1] = item;
                    }

                    // Uses the fragment's S() context when it is non-null, and the clicked view's
                    // context otherwise.
                    Context dialogContext = fragment.S() != null ? fragment.S() : context;

                    AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
                    builder.setTitle(R.string.select_stream_title);

                    int selected = station.getSelectionIndex();
                    DialogClickListener listener = new DialogClickListener(fragment, 2, station);
                    // Setting checkedItem with checked true makes a single-choice list with the
                    // station's current selection marked; each choice goes to DialogClickListener
                    // code 2 along with this station.
                    AlertParams p = (AlertParams) builder.params;
                    p.items = items;
                    p.listener = listener;
                    p.checkedItem = selected;
                    p.checked = true;

                    builder.create().show();
                }
                return;
            }
            case 5: {
                MainActivity activity = (MainActivity) fragment.Q();
                e_2 controller = activity.castSession;
                if (controller != null) {
                    PlaybackStateCompat state = controller.getPlaybackState();
                    if (state != null) {
                        // five seconds back from the reported position
                        long position = state.o - 5 * 1000L;
                        // castSession is read again before seeking, so nothing happens if it is
                        // null at either read; a reported 12000 seeks to 7000.
                        e_2 current = activity.castSession;
                        if (current != null) {
                            current.getTransportControls().controls.seekTo(position);
                        }
                    }
                }
                return;
            }
            case 6: {
                MainActivity activity = (MainActivity) fragment.Q();
                e_2 controller = activity.castSession;
                if (controller != null) {
                    PlaybackStateCompat state = controller.getPlaybackState();
                    if (state != null) {
                        // Message 5 is sent only when the state equals STATE_PLAYING, and message
                        // 4 in every other state; both carry the holder's clientId.
                        int playbackState = state.n;
                        MediaSessionHolder holder = activity.serviceMessenger;
                        if (playbackState != PlaybackStateCompat.STATE_PLAYING) {
                            Message message = Message.obtain(null, 4);
                            message.getData().putInt("clientId", holder.clientId);
                            holder.send(activity, message);
                        } else {
                            Message message = Message.obtain(null, 5);
                            message.getData().putInt("clientId", holder.clientId);
                            holder.send(activity, message);
                        }
                    }
                }
                return;
            }
            case 7:{
                // The seek bar is looked up among the button's siblings, so the button must share
                // a parent with volumeSeekBar. Its progress is set to the level the StationPlayer
                // call returns.
                SeekBar b = ((ViewGroup)v.getParent()).findViewById(R.id.volumeSeekBar);
                b.setProgress(StationPlayer.decreaseVolume(fragment.S()));
                return;
            }
            case 8:{
                SeekBar b = ((ViewGroup)v.getParent()).findViewById(R.id.volumeSeekBar);
                b.setProgress(StationPlayer.increaseVolume(fragment.S()));
                return;
            }
            case 9:{
                // Splits the tapped text into artist (data[0]) and title (data[1]) and wraps them
                // in a TimedRecord with -1 ids and the current time before the suggestion popup is
                // shown.
                String[] data = StringUtils.splitArtistAndTitle(((TextView)v).getText().toString());
                TimedRecord record = new TimedRecord(-1L, -1L, data[0], data[1], 0, System.currentTimeMillis());
                A_2 suggestion = new A_2(v.getContext(), record, null);
                StringUtils.showPopup(fragment.T, suggestion);
                return;
            }
            case 10:
                ((MainActivity) fragment.Q()).togglePlayback();
                return;
            case 11: {
                MainActivity activity = (MainActivity) fragment.Q();
                StationPlayer.loadPreferences(activity);
                Station2 station = StationPlayer.currentStation;
                if (station != null) {
                    StationRepository repo = StationRepository.getInstance(activity);
                    // An existing favorite is removed. Otherwise the station is added, and the
                    // nav_favorites button flashes only when addToFavorites returns true and that
                    // view exists; a repeat count of 1 plays the animation twice.
                    boolean favorite = repo.isFavorite(station, null);
                    if (favorite) {
                        repo.removeStation(activity, station, null);
                    } else if (repo.addToFavorites(activity, station, null)) {
                        View button = activity.findViewById(R.id.nav_favorites);
                        if (button != null) {
                            Animation animation = AnimationUtils.loadAnimation(activity, com.solnera.vradio.R.anim.append_option_flash);
                            animation.setRepeatCount(1);
                            button.startAnimation(animation);
                        }
                    }
                    // The service is told !favorite even when addToFavorites returned false.
                    activity.serviceMessenger.updateFavorite(activity, !favorite);
                }
                return;
            }
            case 12: {
                MainActivity activity = (MainActivity) fragment.Q();
                GenericReceiver.sendPlayPrevious(activity, 143);
                return;
            }
            case 13: {
                MainActivity activity = (MainActivity) fragment.Q();
                GenericReceiver.sendPlayNext(activity, 144);
                return;
            }
            case 14:
                ((MainActivity) fragment.Q()).resumePlayback();
                return;
            case 15: {
                MainActivity activity = (MainActivity) fragment.Q();
                MediaSessionHolder holder = activity.serviceMessenger;
                // Sends message 18 with no clientId attached, unlike the play and pause messages.
                holder.send(activity, Message.obtain(null, 18));
                return;
            }

            case 16: {

                // The tag must be an Integer location id: a null tag throws NullPointerException
                // on unboxing, and a tag of another type throws ClassCastException.
                int locationId = (Integer) v.getTag();

                StationRepository repo = StationRepository.getInstance(v.getContext());
                Location location = repo.getLocation(locationId);
                Flag country = repo.getCountry(location.country);

                MainActivity a = (MainActivity) fragment.Q();

                // When the country's sortOrder equals this location's id, a new Location built
                // from the country id replaces it, and the list opens with that replacement's
                // country and id.
                if (country.sortOrder == location.id) location = new Location(null, country.id, 0);
                a.showScreen(ItemListFragment.newInstance(a, location.country, location.id, null), true);

                return;
            }
            case 17: {
                // Tags are cast directly, so network views need an Integer tag and genre views a
                // Short one.
                Integer networkId = (Integer) v.getTag();
                ((MainActivity) fragment.Q()).openNetworkBrowser(networkId, null);
                return;
            }
            case 18: {
                short genre = (Short) v.getTag();
                ((MainActivity) fragment.Q()).openGenreStations(genre);
                return;
            }

            // A checked toggle turns the equalizer off and returns; an unchecked one opens
            // VolumeStepsDialogFragment instead of enabling anything here.
            case 19: {
                Checkable toggle = (Checkable) v;

                if (toggle.isChecked()){
                    EqualizerSettings.getInstance(v.getContext()).setEnabled(v.getContext(), false);
                    return;
                }

                MainActivity activity = (MainActivity) fragment.Q();
                activity.showFragment(new VolumeStepsDialogFragment());
                return;
            }

            // FLAG_NO_CREATE makes getBroadcast return null when no matching PendingIntent exists,
            // so a non-null result means a timer is set and the click cancels it; otherwise the
            // settings fragment opens. FLAG_IMMUTABLE is added only from API 23, the level where
            // it exists.
            default: {
                Context context = v.getContext();
                // reading the field loads the SleepTimer class before the check
                ArrayList timers = SleepTimer.sleepTimerListeners;
                // an existing alarm broadcast means a sleep timer is set
                boolean active = PendingIntent.getBroadcast(context, 0,
                        new Intent("com.solnera.vradio.sleepTimer", null, context, AlarmReceiver.class),
                        (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0) | PendingIntent.FLAG_NO_CREATE) != null;

                if (active) SleepTimer.cancelSleepTimer(v.getContext(), false);
                else ((MainActivity)fragment.Q()).showFragment(new SleepTimerSettingsFragment((byte) 0));
            }
        }
    }
}
