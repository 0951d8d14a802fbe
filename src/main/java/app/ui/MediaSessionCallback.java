/*
 * Turns media-session callbacks into calls on one of five playback back ends, chosen by kind: 0 an
 * AutoBrowserService, 1 a PlaybackController driving a Cast remote session, 2 a PlaybackService2,
 * 3 a FilePlaybackService and 4 a PlaybackService. Each overridden method switches on kind and
 * casts target to the type that branch expects, so kind and target must agree at construction or
 * the cast throws ClassCastException. Branches either call the back end directly or build an
 * intent tagged with a numeric source code and broadcast it or pass it to GenericReceiver. In e, f
 * and b every kind above 3 falls into the PlaybackService default. Elsewhere, kinds without a case
 * are ignored, except in d, which returns the superclass result.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import androidx.mediarouter.media.MediaRouter;

import audio.player.AdSession;
import app.castconnect.CastConnection;
import app.castcontrol.PlaybackController;
import app.castplayback.RemotePlayback;
import app.castplayback.SeekTask;
import app.castplayback.SessionTask;
import app.castseek.SeekOptions;
import app.discovery.PlaybackService2;
import intents.ServiceIntent;
import app.media.effects.StringUtils;
import app.model.Listable;
import app.model.Station2;
import app.playback.StationPlayer;
import app.playback.StationRepository;
import media.MediaSessionHolder;

import com.google.android.gms.common.internal.Preconditions;
import com.solnera.vradio.AutoBrowserService;
import com.solnera.vradio.FilePlaybackService;
import com.solnera.vradio.PlaybackService;

import java.util.ArrayList;
import java.util.List;

import receivers.GenericReceiver;
import receivers.MediaButtonReceiver;

public final class MediaSessionCallback extends android.support.v4.media.session.r_2 {
    /**
     * Selects the branch taken in every method; fixed for the object's lifetime.
     */
    public final int kind;
    /**
     * Receiver of every command, cast inside each branch to the type kind implies.
     */
    public final Object target;

    public MediaSessionCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void e() {
        // Kind 0 reloads preferences first so StationPlayer.currentStation reflects saved state,
        // then calls startPlayback with mode 0, the first flag true and source 2; m repeats this
        // exact call.
        switch (kind) {
            case 0: {
                AutoBrowserService service = (AutoBrowserService) target;
                StationPlayer.loadPreferences(service);
                AutoBrowserService.startPlayback(service, StationPlayer.currentStation, null, 0, true, false, 2);
                break;
            }
            case 1: {
                PlaybackController controller = (PlaybackController) target;
                PlaybackController.logger.debug("onPause", new Object[0]);
                RemotePlayback castSession = controller.remotePlayback;
                // With no remote session the command is dropped silently.
                if (castSession != null) {
                    castSession.togglePlayback();
                    break;
                }
                break;
            }
            case 2: {
                PlaybackService2 service = (PlaybackService2) target;
                ArrayList<String> playActions = GenericReceiver.playActions;
                // Kind 2 doesn't act on the service itself: it wraps STOP in an intent with
                // showAds set and hands it to GenericReceiver.handleIntent.
                Intent stopIntent = new ServiceIntent("com.solnera.vradio.STOP", service, GenericReceiver.class);
                stopIntent.putExtra("showAds", true);
                GenericReceiver.handleIntent(service, stopIntent);
                break;
            }
            case 3: {
                FilePlaybackService service = (FilePlaybackService) target;
                service.pause(false);
                break;
            }
            default: {
                PlaybackService service = (PlaybackService) target;
                // Every kind-4 command here is gated by isCommandAllowed; message 6 carries the
                // current session as its obj and is dropped if the work handler is still null.
                if (PlaybackService.isCommandAllowed(service)) {
                    Handler handler = service.workHandler;
                    if (handler != null) {
                        Message msg = Message.obtain(null, 6, service.currentSession);
                        handler.sendMessage(msg);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void f() {
        switch (kind) {
            case 0: {
                AutoBrowserService service = (AutoBrowserService) target;
                StationPlayer.loadPreferences(service);
                Station2 currentStation = StationPlayer.currentStation;
                // Unlike e, kind 0 starts only when a current station exists after reloading
                // preferences, using mode 1 and source 201.
                if (currentStation != null) {
                    AutoBrowserService.startPlayback(service, currentStation, null, 1, false, false, 201);
                    break;
                }
                break;
            }
            case 1: {
                PlaybackController controller = (PlaybackController) target;
                PlaybackController.logger.debug("onPlay", new Object[0]);
                RemotePlayback castSession = controller.remotePlayback;
                if (castSession != null) {
                    castSession.togglePlayback();
                    break;
                }
                break;
            }
            case 2: {
                PlaybackService2 service = (PlaybackService2) target;
                // Play requests for kind 2 go through GenericReceiver with source 14001 rather
                // than a broadcast.
                GenericReceiver.handleIntent(service, GenericReceiver.buildPlayIntent(service, 14001));
                break;
            }
            case 3: {
                FilePlaybackService service = (FilePlaybackService) target;
                service.play();
                break;
            }
            default: {
                PlaybackService service = (PlaybackService) target;
                if (PlaybackService.isCommandAllowed(service)) {
                    // Three outcomes: play state 0 broadcasts play intent 301; otherwise a missing
                    // session or one in state 0 calls requestPlaybackInfo instead; any other
                    // session state broadcasts the same 301 intent.
                    int playState = service.getPlayState();
                    if (playState == 0) {
                        Intent playIntent = GenericReceiver.buildPlayIntent(service, 301);
                        service.sendBroadcast(playIntent);
                    } else {
                        AdSession currentSession = service.currentSession;
                        if (currentSession == null || currentSession.state == 0) {
                            service.requestPlaybackInfo();
                        } else {
                            Intent playIntent = GenericReceiver.buildPlayIntent(service, 301);
                            service.sendBroadcast(playIntent);
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public boolean d(Intent intent) {
        // Returns true for kinds 0, 1, 2 and 4 whatever the branch did, so those intents count as
        // handled even when nothing acted on them.
        switch (kind) {
            case 0: {
                MediaButtonReceiver.handleMediaButtonIntent((AutoBrowserService) target, intent);
                break;
            }
            case 1: {
                PlaybackController controller = (PlaybackController) target;
                PlaybackController.logger.debug("onMediaButtonEvent", new Object[0]);
                // Only pause and play key codes reach the remote session; other keys, a missing
                // key extra or no remote session still fall through to return true.
                KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
                if (keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE || keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY)) {
                    RemotePlayback castSession = controller.remotePlayback;
                    if (castSession != null) {
                        castSession.togglePlayback();
                    }
                    break;
                }
                break;
            }
            case 2: {
                MediaButtonReceiver.handleMediaButtonIntent((PlaybackService2) target, intent);
                break;
            }
            case 4: {
                PlaybackService service = (PlaybackService) target;
                // When isCommandAllowed is false the button is dropped, yet the method still
                // returns true.
                if (PlaybackService.isCommandAllowed(service)) {
                    MediaButtonReceiver.handleMediaButtonIntent(service, intent);
                    break;
                }
                break;
            }
            default: {
                return super.d(intent);
            }
        }
        return true;
    }

    @Override
    public void g(String mediaId, Bundle extras) {
        switch (kind) {
            case 0: {
                // mediaId must be one prefix character followed by a decimal integer, so "x17"
                // gives station 17; any other form makes parseInt throw NumberFormatException, and
                // a null mediaId or extras throws NullPointerException.
                int stationId = Integer.parseInt(mediaId.substring(1));
                AutoBrowserService service = (AutoBrowserService) target;
                StationRepository repository = StationRepository.getInstance(service);
                Station2 station = repository.getStation(service, stationId);
                // parentId defaults when the extra is absent, so the list lookup below always gets
                // a non-null key.
                String parentId = extras.getString("parentId", "");
                List<Listable> list = repository.getListForKey(service, parentId);
                // The siblings under parentId become the playback list; only Station2 entries are
                // kept, so other Listable items are skipped and the capacity reflects the
                // unfiltered size.
                ArrayList<Station2> stations = new ArrayList<>(list.size());
                for (Listable listable : list) {
                    if (listable instanceof Station2) {
                        stations.add((Station2) listable);
                    }
                }
                AutoBrowserService.startPlayback(service, station, stations, 1, false, false, 204);
                break;
            }
            case 4: {
                PlaybackService service = (PlaybackService) target;
                if (PlaybackService.isCommandAllowed(service)) {
                    int stationId = Integer.parseInt(mediaId.substring(1));
                    // Kind 4 reads parentId with no default, so a missing extra is forwarded as
                    // null; the station lookup happens in whoever handles source 304.
                    String parentId = extras.getString("parentId");
                    Intent intent = GenericReceiver.buildPlayIntent(service, 304);
                    intent.putExtra("stationId", stationId);
                    intent.putExtra("parentId", parentId);
                    service.sendBroadcast(intent);
                }
                break;
            }
        }
    }

    @Override
    public void h(String query) {
        switch (kind) {
            case 0: {
                Station2 station;
                // An empty query replays the saved current station; otherwise the repository
                // searches by query, and no match means nothing starts.
                boolean isDefault = StringUtils.isEmpty(query);
                AutoBrowserService service = (AutoBrowserService) target;
                if (isDefault) {
                    StationPlayer.loadPreferences(service);
                    station = StationPlayer.currentStation;
                } else {
                    StationRepository repository = StationRepository.getInstance(service);
                    station = repository.findStation(service, query);
                }
                if (station != null) {
                    AutoBrowserService.startPlayback(service, station, null, 1, false, false, 203);
                    break;
                }
                break;
            }
            case 2: {
                PlaybackService2 service = (PlaybackService2) target;
                // Kind 2 forwards the query unchecked in a broadcast with source 14004; kind 4
                // does the same with 305 after isCommandAllowed.
                Intent playIntent = GenericReceiver.buildPlayIntent(service, 14004);
                playIntent.putExtra("query", query);
                service.sendBroadcast(playIntent);
                break;
            }
            case 4: {
                PlaybackService service = (PlaybackService) target;
                if (PlaybackService.isCommandAllowed(service)) {
                    Intent playIntent = GenericReceiver.buildPlayIntent(service, 305);
                    playIntent.putExtra("query", query);
                    service.sendBroadcast(playIntent);
                }
                break;
            }
        }
    }

    @Override
    public void b(String action) {
        switch (kind) {
            case 0: {
                AutoBrowserService service = (AutoBrowserService) target;
                MediaSessionHolder session = service.notificationHelper;
                // Unknown action strings match no case and are ignored for kind 0.
                switch (action) {
                    case "action_record": {
                        // While a sleep timer is set, action_record only sends message 18 to the
                        // session holder; otherwise it starts the current station with the second
                        // flag true, source 204.
                        if (StationPlayer.isSleepTimerSet()) {
                            // getClass() throws NullPointerException here if notificationHelper is
                            // null, before send runs.
                            session.getClass();
                            session.send(service, Message.obtain(null, 18));
                            break;
                        } else {
                            StationPlayer.loadPreferences(service);
                            AutoBrowserService.startPlayback(service, StationPlayer.currentStation, null, 1, false, true, 204);
                            break;
                        }
                    }
                    case "action_favorite": {
                        StationPlayer.loadPreferences(service);
                        Station2 station = StationPlayer.currentStation;
                        if (station != null) {
                            StationRepository repository = StationRepository.getInstance(service);
                            // Favorite state is read once before the change so both the repository
                            // and the session holder get the toggled value: a favorite is removed,
                            // otherwise the repository's own copy found by stationId is added.
                            boolean isFavorite = repository.isFavorite(station, null);
                            if (isFavorite) {
                                repository.removeStation(service, station, null);
                            } else {
                                repository.addToFavorites(service, repository.getStation(service, station.stationId), null);
                            }
                            session.updateFavorite(service, !isFavorite);
                        }
                        break;
                    }
                }
                break;
            }
            case 1: {
                PlaybackController controller = (PlaybackController) target;
                PlaybackController.logger.debug("onCustomAction with action = %s", action);
                switch (action) {
                    case "com.google.android.gms.cast.framework.action.FORWARD": {
                        long skipStep = controller.castOptions.skipStepMs;
                        RemotePlayback castSession = controller.remotePlayback;
                        if (castSession != null) {
                            // Target position is clamped to [0, duration]: position 10000, step
                            // 30000, duration 35000 gives max(0, 40000) = 40000, then min(35000) =
                            // 35000.
                            long newPos = Math.max(0L, castSession.getPosition() + skipStep);
                            long duration = castSession.getDuration();
                            newPos = Math.min(duration, newPos);
                            RemotePlayback castSession2 = controller.remotePlayback;
                            if (castSession2 != null) {
                                SeekOptions options = new SeekOptions(newPos);
                                // The main-thread check runs before the connection check, so a
                                // call off the main thread throws even when disconnected.
                                Preconditions.checkMainThread("Must be called from the main thread.");
                                if (castSession2.isConnected()) {
                                    SeekTask task = new SeekTask(castSession2, options, 2);
                                    RemotePlayback.enqueue(task);
                                } else {
                                    RemotePlayback.notConnected();
                                }
                            }
                        }
                        break;
                    }
                    case "com.google.android.gms.cast.framework.action.REWIND": {
                        long skipStep = controller.castOptions.skipStepMs;
                        // Same clamp as forward with a negated step: position 10000, step 30000
                        // gives max(0, -20000) = 0, so rewinding never goes below the start.
                        long skip = -skipStep;
                        RemotePlayback castSession = controller.remotePlayback;
                        long newPos;
                        if (castSession != null) {
                            long currentPos = castSession.getPosition();
                            newPos = Math.max(0L, currentPos + skip);
                            long duration = castSession.getDuration();
                            newPos = Math.min(duration, newPos);
                            RemotePlayback castSession2 = controller.remotePlayback;
                            if (castSession2 != null) {
                                SeekOptions options = new SeekOptions(newPos);
                                Preconditions.checkMainThread("Must be called from the main thread.");
                                if (castSession2.isConnected()) {
                                    SeekTask task = new SeekTask(castSession2, options, 2);
                                    RemotePlayback.enqueue(task);
                                    break;
                                } else {
                                    RemotePlayback.notConnected();
                                    break;
                                }
                            }
                        }
                        break;
                    }
                    case "com.google.android.gms.cast.framework.action.STOP_CASTING": {
                        // STOP_CASTING and DISCONNECT both end the Cast session and differ only in
                        // the boolean passed to endSession.
                        CastConnection castSession = controller.castConnection;
                        if (castSession != null) {
                            castSession.endSession(true);
                        }
                        break;
                    }
                    case "com.google.android.gms.cast.framework.action.DISCONNECT": {
                        CastConnection castSession = controller.castConnection;
                        if (castSession != null) {
                            castSession.endSession(false);
                        }
                        break;
                    }
                    default: {
                        // Any other custom action is re-broadcast as an explicit intent to
                        // receiverComponent with the action string unchanged.
                        Intent intent = new Intent(action);
                        intent.setComponent(controller.receiverComponent);
                        controller.context.sendBroadcast(intent);
                        break;
                    }
                }
                break;
            }
            case 2: {
                PlaybackService2 service = (PlaybackService2) target;
                switch (action) {
                    case "close": {
                        // close obtains the router instance and unselects with reason 2 before
                        // releasing resources, then stops the service last.
                        service.getClass();
                        MediaRouter.getInstance(service);
                        MediaRouter.unselect(2);
                        service.releaseResources();
                        service.stopSelf();
                        break;
                    }
                    case "favorite": {
                        service.toggleFavorite();
                        break;
                    }
                }
                break;
            }
            case 3: {
                FilePlaybackService service = (FilePlaybackService) target;
                // Actions are numeric strings mapped to signed steps: "3" gives -30, "2" gives -5,
                // "4" gives +5, "5" gives +30; any other string does nothing.
                boolean rewind3 = String.valueOf(3).equals(action);
                if (!rewind3) {
                    boolean rewind1 = String.valueOf(2).equals(action);
                    if (!rewind1) {
                        boolean forward1 = String.valueOf(4).equals(action);
                        if (!forward1) {
                            boolean forward3 = String.valueOf(5).equals(action);
                            if (forward3) {
                                service.seekBy(30);
                            }
                        } else {
                            service.seekBy(5);
                        }
                    } else {
                        service.seekBy(-5);
                    }
                } else {
                    service.seekBy(-30);
                }
                break;
            }
            default: {
                PlaybackService service = (PlaybackService) target;
                switch (action) {
                    case "action_unmute": {
                        service.unmute(true);
                        break;
                    }
                    case "action_favorite": {
                        // Favorite toggles from the service's current isFavorite field.
                        boolean newFavorite = !service.isFavorite;
                        service.setFavorite(newFavorite);
                        break;
                    }
                    case "action_record": {
                        // action_record toggles: an active recording is stopped, otherwise a
                        // default recording starts with true.
                        if (service.isRecording()) {
                            service.stopRecording();
                        } else {
                            service.startDefaultRecording(true);
                        }
                        break;
                    }
                    case "action_close": {
                        // Playback stops before the stop broadcast is sent.
                        service.stopPlayback(0, true);
                        GenericReceiver.sendStop(service, true);
                        break;
                    }
                }
                break;
            }
        }
    }

    @Override
    public void k() {
        // Kinds 0 and 2 send play-next through GenericReceiver with sources 203 and 14003; kind 4
        // builds the intent itself with source 303 after isCommandAllowed.
        switch (kind) {
            case 0: {
                AutoBrowserService service = (AutoBrowserService) target;
                GenericReceiver.sendPlayNext(service, 203);
                break;
            }
            case 1: {
                PlaybackController controller = (PlaybackController) target;
                PlaybackController.logger.debug("onSkipToNext", new Object[0]);
                RemotePlayback castSession = controller.remotePlayback;
                if (castSession != null) {
                    Preconditions.checkMainThread("Must be called from the main thread.");
                    if (castSession.isConnected()) {
                        // Kind 1 enqueues a SessionTask with 1 only while connected; l uses 0 for
                        // the opposite direction.
                        SessionTask task = new SessionTask(castSession, 1);
                        RemotePlayback.enqueue(task);
                    } else {
                        RemotePlayback.notConnected();
                    }
                }
                break;
            }
            case 2: {
                PlaybackService2 service = (PlaybackService2) target;
                GenericReceiver.sendPlayNext(service, 14003);
                break;
            }
            case 4: {
                PlaybackService service = (PlaybackService) target;
                if (PlaybackService.isCommandAllowed(service)) {
                    Intent intent = GenericReceiver.buildPlayNextIntent(service, GenericReceiver.class, 303);
                    service.sendBroadcast(intent);
                }
                break;
            }
        }
    }

    @Override
    public void l() {
        // Mirrors k with sources 202, 14002 and 302, and SessionTask 0 for the remote session.
        switch (kind) {
            case 0: {
                AutoBrowserService service = (AutoBrowserService) target;
                GenericReceiver.sendPlayPrevious(service, 202);
                break;
            }
            case 1: {
                PlaybackController controller = (PlaybackController) target;
                PlaybackController.logger.debug("onSkipToPrevious", new Object[0]);
                RemotePlayback castSession = controller.remotePlayback;
                if (castSession != null) {
                    Preconditions.checkMainThread("Must be called from the main thread.");
                    if (castSession.isConnected()) {
                        SessionTask task = new SessionTask(castSession, 0);
                        RemotePlayback.enqueue(task);
                    } else {
                        RemotePlayback.notConnected();
                    }
                }
                break;
            }
            case 2: {
                PlaybackService2 service = (PlaybackService2) target;
                GenericReceiver.sendPlayPrevious(service, 14002);
                break;
            }
            case 4: {
                PlaybackService service = (PlaybackService) target;
                if (PlaybackService.isCommandAllowed(service)) {
                    Intent intent = GenericReceiver.buildPlayPreviousIntent(service, GenericReceiver.class, 302);
                    service.sendBroadcast(intent);
                }
                break;
            }
        }
    }

    @Override
    public void c() {
        // Only kind 3 reacts, seeking forward 30, the same step as custom action "5".
        switch (kind) {
            case 3: {
                FilePlaybackService service = (FilePlaybackService) target;
                service.seekBy(30);
                break;
            }
        }
    }

    @Override
    public void i() {
        // Only kind 3 reacts, seeking forward 5, the same step as custom action "4".
        switch (kind) {
            case 3: {
                FilePlaybackService service = (FilePlaybackService) target;
                service.seekBy(5);
                break;
            }
        }
    }

    @Override
    public void j(long l) {
        // Kinds 1 and 3 pass l through unchanged; kind 4 converts it from milliseconds to seconds.
        switch (kind) {
            case 1: {
                PlaybackController controller = (PlaybackController) target;
                PlaybackController.logger.debug("onSeekTo %d", l);
                RemotePlayback castSession = controller.remotePlayback;
                if (castSession != null) {
                    // Same main-thread and connection rules as the forward and rewind custom
                    // actions.
                    SeekOptions options = new SeekOptions(l);
                    Preconditions.checkMainThread("Must be called from the main thread.");
                    if (castSession.isConnected()) {
                        SeekTask task = new SeekTask(castSession, options, 2);
                        RemotePlayback.enqueue(task);
                    } else {
                        RemotePlayback.notConnected();
                    }
                }
                break;
            }
            case 3: {
                FilePlaybackService service = (FilePlaybackService) target;
                service.seekTo(l);
                break;
            }
            case 4: {
                // Integer division truncates: 12999 becomes 12 seconds, and negative values round
                // toward zero.
                long seconds = l / 1000;
                PlaybackService service = (PlaybackService) target;
                Handler handler = service.workHandler;
                if (handler != null) {
                    // Message 7 carries the session as obj and the seconds under key "s"; getData
                    // creates the bundle when the message has none. No isCommandAllowed check is
                    // made here.
                    Message msg = Message.obtain(null, 7, service.currentSession);
                    Bundle data = msg.getData();
                    data.putLong("s", seconds);
                    handler.sendMessage(msg);
                }
                break;
            }
        }
    }

    @Override
    public void m() {
        // Kind 0 repeats e's restart call, kind 3 pauses like e, and kind 4 sends a stop broadcast
        // with true after isCommandAllowed.
        switch (kind) {
            case 0: {
                AutoBrowserService service = (AutoBrowserService) target;
                StationPlayer.loadPreferences(service);
                AutoBrowserService.startPlayback(service, StationPlayer.currentStation, null, 0, true, false, 2);
                break;
            }
            case 3: {
                FilePlaybackService service = (FilePlaybackService) target;
                service.pause(false);
                break;
            }
            case 4: {
                PlaybackService service = (PlaybackService) target;
                if (PlaybackService.isCommandAllowed(service)) {
                    GenericReceiver.sendStop(service, true);
                }
                break;
            }
        }
    }
}
