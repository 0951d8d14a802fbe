/*
 * Routes the app's playback, mute, favorite, stream-tag and recording broadcasts into
 * StationPlayer, StationRepository, MediaSessionHolder and the widgets. Both the broadcast path
 * through onReceive and the static send helpers end in handleIntent, which switches on the intent
 * action. Play, stop and previous/next commands share a 250 ms debounce kept in the static
 * lastActionTime field. Each command reloads StationPlayer's saved preferences before it reads
 * currentStation. The builder methods tag their intents with an "s" extra, which most actions pass
 * on to MediaSessionHolder.notifyStation.
 */
package receivers;

import media.MediaSessionHolder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.Toast;

import com.solnera.vradio.PlaybackService;
import com.solnera.vradio.R;

import listener.PlaybackListener;
import listener.StationListListener;

import app.playback.StationPlayer;
import app.playback.StationRepository;
import app.playback.WidgetUpdater;
import app.playback.AdTimer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

import app.model.Station2;
import app.model.Label;
import app.model.Listable;

import intents.ServiceIntent;

public final class GenericReceiver extends BroadcastReceiver{
    /**
     * The five actions that handleIntent debounces; the mute, favorite, tag and recording actions
     * are absent, so they are never dropped for arriving too soon.
     */
    public static final ArrayList<String> playActions;
    static{
        playActions = new ArrayList<>(5);
        playActions.add("com.solnera.vradio.PLAY");
        playActions.add("com.solnera.vradio.STOP");
        playActions.add("com.solnera.vradio.PLAYSTOP");
        playActions.add("com.solnera.vradio.PLAY_PREVIOUS");
        playActions.add("com.solnera.vradio.PLAY_NEXT");
    }

    /**
     * Unlike sendPlayNext and sendPlayPrevious, this goes out as a broadcast and reaches
     * handleIntent through onReceive; the showAds flag rides along as an extra.
     */
    public static void sendStop(Context context, boolean showAds){
        Intent intent1 = new ServiceIntent("com.solnera.vradio.STOP", context, GenericReceiver.class);
        intent1.putExtra("showAds", showAds);
        context.sendBroadcast(intent1);
    }

    /**
     * Calls handleIntent directly in the current process instead of broadcasting, so the call
     * still goes through the debounce and can be dropped.
     */
    public static void sendPlayNext(Context context, int actionId){
        handleIntent(context, buildPlayNextIntent(context, GenericReceiver.class, actionId));
    }

    public static void sendPlayPrevious(Context context, int actionId){
        handleIntent(context, buildPlayPreviousIntent(context, GenericReceiver.class, actionId));
    }

    public static ServiceIntent buildPlayIntent(Context context, int actionId){
        ServiceIntent intent = new ServiceIntent("com.solnera.vradio.PLAY", context, GenericReceiver.class);
        intent.putExtra("s", actionId);
        return intent;
    }

    /**
     * The handler class is chosen by the caller, so the same PLAY_NEXT intent can target a
     * receiver other than this one; actionId goes into the "s" extra.
     */
    public static ServiceIntent buildPlayNextIntent(Context context, Class handlerClass, int actionId){
        ServiceIntent intent = new ServiceIntent("com.solnera.vradio.PLAY_NEXT", context, handlerClass);
        intent.putExtra("s", actionId);
        return intent;
    }

    public static ServiceIntent buildPlayPreviousIntent(Context context, Class handlerClass, int actionId){
        ServiceIntent intent = new ServiceIntent("com.solnera.vradio.PLAY_PREVIOUS", context, handlerClass);
        intent.putExtra("s", actionId);
        return intent;
    }

    public static ServiceIntent buildPlayStopIntent(Context context, Class handlerClass, int actionId){
        ServiceIntent intent = new ServiceIntent("com.solnera.vradio.PLAYSTOP", context, handlerClass);
        intent.putExtra("s", actionId);
        return intent;
    }

    /**
     * Returns without doing anything for unknown actions and for debounced actions that arrive too
     * soon; every other path changes StationPlayer state or forwards work to PlaybackService or
     * the repository.
     */
    public static void handleIntent(Context context, Intent intent){
        String action = intent.getAction();
        // Ignore playback commands repeated within 250 ms
        if(playActions.contains(action)){
            long now = SystemClock.elapsedRealtime();
            // Example: an accepted PLAY at 1000 ms, then PLAY_NEXT at 1200 ms, gives a gap of 200
            // and is dropped; lastActionTime stays at 1000, so a third command at 1260 gives 260
            // and is accepted.
            if(Math.abs(now - lastActionTime) < 250)
                return;
            lastActionTime = now;
        }
        intent.getIntExtra("s", 0);
        switch(action){
            case "com.solnera.vradio.PLAY":
                Station2 station1 = null;
                ArrayList<Station2> stations1 = null;
                String parentId = null;
                // The station comes from one of three sources, in this order of precedence: a
                // search query, an explicit stationId together with parentId, or the last current
                // station restored from preferences.
                if(intent.hasExtra("query")){
                    station1 = StationRepository.getInstance(context).findStation(context, intent.getStringExtra("query"));
                }else if(intent.hasExtra("stationId") && intent.hasExtra("parentId")){
                    parentId = intent.getStringExtra("parentId");
                    int stationId = intent.getIntExtra("stationId", 0);
                    StationRepository repository = StationRepository.getInstance(context);
                    station1 = repository.getStation(context, stationId);
                }else{
                    StationPlayer.loadPreferences(context);
                    station1 = StationPlayer.currentStation;
                }
                // A stationId of 0 counts as no station, so nothing plays and nothing is notified.
                if(station1 != null && station1.stationId != 0){
                    // The play queue is built only when the intent named a parent list; for query
                    // and saved-station plays stations1 stays null.
                    if(parentId != null){
                        List<Listable> list = StationRepository.getInstance(context).getListForKey(context, parentId);
                        stations1 = new ArrayList<>(list.size());
                        for(Listable listable : list){
                            // Entries of the parent list that are not stations are skipped, so the
                            // queue can be shorter than the list.
                            if(!(listable instanceof Station2))
                                continue;
                            stations1.add((Station2)listable);
                        }
                    }
                    StationPlayer.playStation(context, station1, stations1, 1, true, false);
                    if(!StationPlayer.isCasting()){
                        // When the intent has no "s" extra, 10 is used as the action id.
                        MediaSessionHolder.notifyStation(intent.getIntExtra("s", 10), context, station1, false);
                    }
                }

                break;
            case "com.solnera.vradio.STOP":
                StationPlayer.loadPreferences(context);
                Station2 station2 = StationPlayer.currentStation;
                if(station2 != null && station2.stationId != 0){
                    // Passes 0 and a final true to playStation, then sends command 2 to
                    // PlaybackService; the PLAYSTOP case below uses the same pair of steps when it
                    // stops.
                    StationPlayer.playStation(context, station2, null, 0, true, true);
                    Intent intent1 = new Intent(context, PlaybackService.class);
                    intent1.putExtra("command", 2);
                    MediaSessionHolder.startService(context, intent1, false);
                }
                break;
            case "com.solnera.vradio.PLAYSTOP":{
                Station2 station3 = null;
                StationPlayer.loadPreferences(context);
                station3 = StationPlayer.currentStation;
                if(station3 == null || station3.stationId == 0){
                    break;
                }
                // Toggles on currentSource. Example: with currentSource 0, mark is 1 and (mark ^
                // 1) is 0, so playStation gets 1 and false and the station is notified. With any
                // other currentSource, mark is 0, playStation gets 0 and true, and command 2 goes
                // to PlaybackService, as in STOP.
                int mark = StationPlayer.currentSource == 0 ? 1 : 0;
                StationPlayer.playStation(context, station3, null, mark, true, (mark ^ 1) != 0);
                if(mark != 0){
                    MediaSessionHolder.notifyStation(intent.getIntExtra("s", 11), context, station3, false);
                    break;
                }
                Intent intent3 = new Intent(context, PlaybackService.class);
                intent3.putExtra("command", 2);
                MediaSessionHolder.startService(context, intent3, false);
                break;
            }
            case "com.solnera.vradio.PLAY_NEXT":
                Station2 play_next_station = null;
                // When hasNextStation reports false, the user sees a toast and no playback state
                // changes.
                if(StationPlayer.hasNextStation(context)){
                    StationPlayer.loadPreferences(context);
                    int currentIndex;
                    StationRepository play_next_repository = StationRepository.getInstance(context);
                    // prevNextMode picks the ordering: 1 asks the repository for the station after
                    // the current one, 2 hands the step to StationPlayer, and any other value pops
                    // the nextStations history stack.
                    switch(StationPlayer.prevNextMode){
                        case 1:
                            play_next_station = play_next_repository.getNextStation(context, StationPlayer.currentStation);
                            if(play_next_station != null)
                                StationPlayer.playStation(context, play_next_station, null, 1, true, false);
                            break;
                        case 2:
                            // The walk over currentStations is StationPlayer's.
                            play_next_station = StationPlayer.getNextStation(context);
                            if(play_next_station != null)
                                StationPlayer.playStation(context, play_next_station, null, 1, true, false);
                            break;
                        default:
                            Stack<Integer> nextStations = StationPlayer.nextStations;
                            // Popped ids are consumed even when they are skipped. Example: stack
                            // [5, 7] with 7 on top and current station 7: 7 is popped and skipped,
                            // then 5 is popped and played. If the stack runs empty, nothing plays
                            // and nothing is notified.
                            while(!nextStations.isEmpty()){
                                Station2 nextStation = play_next_repository.getStation(context, nextStations.pop());
                                if(nextStation.stationId == 0)
                                    continue;
                                currentIndex = StationPlayer.currentStation != null ? StationPlayer.currentStation.stationId : 0;
                                if(currentIndex != 0 && currentIndex == nextStation.stationId)
                                    continue;
                                play_next_station = nextStation;
                                StationPlayer.playStation(context, play_next_station, null, 1, true, false);
                                // This break leaves only the while loop, which then falls to the
                                // end of the inner switch.
                                break;
                            }
                    }
                    if(play_next_station != null && !StationPlayer.isCasting()){
                        // Action id 13 is the default when the intent has no "s" extra.
                        MediaSessionHolder.notifyStation(intent.getIntExtra("s", 13), context, play_next_station, false);
                    }
                }else {
                    Toast.makeText(context, R.string.play_next_station_error, Toast.LENGTH_SHORT).show();
                }
                break;
            case "com.solnera.vradio.PLAY_PREVIOUS":
                Station2 play_previous_station = null;
                if(StationPlayer.hasPreviousStation(context)){
                    StationPlayer.loadPreferences(context);
                    StationRepository play_previous_repository = StationRepository.getInstance(context);
                    switch(StationPlayer.prevNextMode){
                        case 1:
                            // Mode 1 and mode 2 mirror PLAY_NEXT, using the station before the
                            // current one.
                            play_previous_station = play_previous_repository.getPreviousStation(context, StationPlayer.currentStation);
                            if(play_previous_station != null)
                                StationPlayer.playStation(context, play_previous_station, null, 1, true, false);
                            break;
                        case 2:
                            // The walk over currentStations is StationPlayer's.
                            play_previous_station = StationPlayer.getPreviousStation(context);
                            if(play_previous_station != null)
                                StationPlayer.playStation(context, play_previous_station, null, 1, true, false);
                            break;
                        default:
                            LinkedList<Integer> recentStations = StationPlayer.recentStations;
                            // Takes ids from the head of recentStations and removes them, skipping
                            // any that resolve to id 0 or to the current station, just as
                            // PLAY_NEXT does with its stack.
                            while(!recentStations.isEmpty()){
                                Station2 tempStation = play_previous_repository.getStation(context, recentStations.remove(0));
                                if(tempStation.stationId == 0)
                                    continue;
                                int currentStationId = StationPlayer.currentStation != null ? StationPlayer.currentStation.stationId : 0;
                                if(currentStationId != 0 && currentStationId == tempStation.stationId)
                                    continue;
                                play_previous_station = tempStation;
                                // Pushing the station being left onto nextStations lets a later
                                // default-mode PLAY_NEXT return to it.
                                if(StationPlayer.currentStation != null){
                                    StationPlayer.nextStations.push(StationPlayer.currentStation.stationId);
                                }
                                // This branch never calls playStation; it sets the current
                                // station, saves preferences and notifies both listener lists
                                // itself.
                                StationPlayer.setCurrentStation(1, context, play_previous_station, true);
                                StationPlayer.savePreferences(context, true, true, false);
                                for (PlaybackListener listener : StationPlayer.playbackListeners) {
                                    listener.onStationChanged(play_previous_station, 1);
                                }
                                for (StationListListener listener : StationPlayer.stationListListeners) {
                                    listener.onStationListChanged();
                                }
                                break;
                            }
                    }
                    if(play_previous_station != null && !StationPlayer.isCasting()){
                        // Action id 12 is the default when the intent has no "s" extra.
                        MediaSessionHolder.notifyStation(intent.getIntExtra("s", 12), context, play_previous_station, false);
                    }
                }else {
                    Toast.makeText(context, R.string.play_previous_station_error, Toast.LENGTH_SHORT).show();
                }
                break;
            case "com.solnera.vradio.MUTE_STATE":
                // The isMuted extra defaults to false when absent, so a bare MUTE_STATE clears
                // resumePending.
                StationPlayer.resumePending = intent.getBooleanExtra("isMuted", false);
                for (PlaybackListener listener : StationPlayer.playbackListeners) {
                    listener.onMuteChanged();
                }
                WidgetUpdater.updateWidgets(context);
                break;
            case "com.solnera.vradio.UNMUTE":
                StationPlayer.resumePending = false;
                for (PlaybackListener listener : StationPlayer.playbackListeners) {
                    listener.onMuteChanged();
                }
                WidgetUpdater.updateWidgets(context);
                Intent serviceIntent3 = new Intent(context, PlaybackService.class);
                serviceIntent3.putExtra("command", 7);
                // Besides the listener and widget updates that MUTE_STATE also does, UNMUTE sends
                // command 7 to PlaybackService.
                MediaSessionHolder.startService(context, serviceIntent3, false);
                break;
            case "com.solnera.vradio.ACTION_STARTED_PLAYING":
                AdTimer.tickActivities(2, true);
                break;
            case "com.solnera.vradio.SET_FAVORITE":
                boolean isFavorite = intent.getBooleanExtra("isFavorite", false);
                int favStationId = intent.getIntExtra("stationId", 0);
                // A missing isFavorite extra counts as false, so the intent removes the station; a
                // missing stationId looks up id 0.
                if(isFavorite){
                    StationRepository repository = StationRepository.getInstance(context);
                    Station2 station4 = repository.getStation(context, favStationId);
                    repository.addToFavorites(context, station4, null);
                    break;
                }
                StationRepository repository = StationRepository.getInstance(context);
                Station2 station5 = repository.getStation(context, favStationId);
                repository.removeStation(context, station5, null);
                break;
            case "com.solnera.vradio.TAG_INFO":
                if(StationPlayer.isCasting()){
                    break;
                }
                StationPlayer.loadPreferences(context);
                Station2 currentStation = StationPlayer.currentStation;
                if(currentStation == null || currentStation.stationId == 0){
                    break;
                }
                // Here the "s" extra holds a station id, not an action id; tags meant for any
                // other station than the current one are ignored.
                int stationId = intent.getIntExtra("s", 0);
                if(currentStation.stationId != stationId)
                    break;
                String streamTag = intent.getStringExtra("t");
                // A null tag clears the description. The lowercase flag "c" defaults to true when
                // absent.
                boolean streamTagToLowerCase = intent.getBooleanExtra("c", true);
                currentStation.description = streamTag != null ? new Label(streamTag, streamTagToLowerCase) : null;
                StationPlayer.onStationUpdated(context, currentStation);
                break;
            case "com.solnera.vradio.RECORDING_STATE":
                // A missing recStartTime reads as Long.MIN_VALUE, so it takes the negative branch
                // below and resets skipCount and lastPlayTime.
                long recStartTime = intent.getLongExtra("recStartTime", Long.MIN_VALUE);
                StationPlayer.sleepTimerDeadline = recStartTime;
                if(recStartTime < 0){
                    StationPlayer.skipCount = 0;
                    StationPlayer.lastPlayTime = 0L;
                }
                for (PlaybackListener listener : StationPlayer.playbackListeners) {
                    listener.onRecordingChanged();
                }
                WidgetUpdater.updateWidgets(context);
                // showAds defaults to true, so the ad timer ticks unless the sender passed false.
                boolean recShowAds = intent.getBooleanExtra("showAds", true);
                if(recShowAds){
                    AdTimer.tickActivities(2, true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent){
        // Broadcast delivery and the direct calls from sendPlayNext and sendPlayPrevious share
        // this one path, so they also share its debounce.
        handleIntent(context, intent);
    }

    /**
     * Shared by every caller in the process. Starts at 0 and changes only when a debounced action
     * is accepted.
     */
    public static long lastActionTime = 0;
}
