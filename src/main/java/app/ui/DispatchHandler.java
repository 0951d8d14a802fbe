/*
 * Routes Handler messages to one of several unrelated targets, chosen by the type set in the
 * constructor. handleMessage switches first on type, then on msg.what, and casts target to match.
 * Types 0 and 1 resume station playback from bundle extras. Type 1 also applies data-usage totals,
 * dialogs, stream audio info, a new session token and skip state to the activity and to
 * StationPlayer's static fields and listeners. Type 6 turns each incoming browser-client request
 * into a task run on the service's own handler, after sendMessageAtTime has stamped the caller's
 * uid and pid on the message. Types 7 and 8 complete pending route control requests and deliver
 * deferred provider changes.
 */
package app.ui;

import app.ads.loader.DispatchRunnable;
import app.browse.AddSubscriptionTask;
import app.browse.CallbackTask;
import app.browse.ConnectionTask;
import app.browse.ResultTask;
import listener.PlaybackListener;
import app.model.AudioInfo;
import app.model.Station2;
import app.playback.DataUsageMonitor;
import app.playback.StationPlayer;
import app.playback.StationRepository;
import androidx.preference.PreferenceFragmentCompat;
import app.ui2.HubFragment;

import android.os.BaseBundle;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat$Token;
import android.support.v4.media.session.r_2;
import android.support.v4.media.session.t_2;
import android.support.v4.media.session.z_2;
import android.support.v4.os.ResultReceiver;
import android.text.TextUtils;

import androidx.media.MediaBrowserServiceCompat;
import androidx.media.MediaBrowserServiceCompat.ServiceBinderImpl;
import androidx.media.MediaBrowserServiceCompat.ServiceCallbacksCompat;
import androidx.media.MediaSessionManager;
import androidx.mediarouter.app.L_2;
import androidx.mediarouter.app.e_2;
import androidx.mediarouter.app.y_2;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouter;
import androidx.mediarouter.media.RegisteredMediaRouteProvider;

import com.solnera.vradio.AutoBrowserService;
import com.solnera.vradio.MainActivity;

import java.util.Iterator;
import java.util.List;

public final class DispatchHandler extends Handler {
    // Selects which kind of target this handler dispatches messages for
    public final int type;
    /**
     * Cast inside handleMessage to the class that matches type. A target of any other class throws
     * ClassCastException when its first message is handled; only the type 6 branch accepts a null
     * target.
     */
    public Object target;

    /**
     * Calls the implicit Handler() super constructor, so the handler binds to the calling thread's
     * Looper, which must already exist. Types 3, 4, 5, 8 and any value of 9 or more can only be
     * created through this constructor.
     */
    public DispatchHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Bound to the main looper, so activity messages are handled on the UI thread where dialogs
     * and fragment calls run.
     */
    public DispatchHandler(MainActivity mainActivity) {
        super(Looper.getMainLooper());
        this.type = 1;
        this.target = mainActivity;
    }

    /**
     * Also bound to the main looper; type 0 acts only on what 1, the playback restore.
     */
    public DispatchHandler(AutoBrowserService autoBrowserService) {
        super(Looper.getMainLooper());
        this.type = 0;
        this.target = autoBrowserService;
    }

    /**
     * The caller picks the looper, so type 2 work runs on whichever thread owns it.
     */
    public DispatchHandler(r_2 callback, Looper looper) {
        super(looper);
        this.type = 2;
        this.target = callback;
    }

    /**
     * Main looper; replies for the connection's pending control requests are matched by msg.arg1.
     */
    public DispatchHandler(RegisteredMediaRouteProvider.Connection connection) {
        super(Looper.getMainLooper());
        this.type = 7;
        this.target = connection;
    }

    /**
     * Type 6 starts with a null target; handleMessage then drops every queued message until a
     * MediaBrowserServiceCompat is assigned.
     */
    public DispatchHandler() {
        // Relies on the implicit Handler() constructor, so it binds to the creating thread's
        // Looper.
        this.type = 6;
    }

    /**
     * Runs action synchronously when already on this handler's looper thread, so it finishes
     * before postOrRun returns; from any other thread it is queued and runs later. The type 6
     * branch uses this on the service's handler, so a task may execute inline during
     * handleMessage.
     */
    public void postOrRun(Runnable action) {
        if (Thread.currentThread() == getLooper().getThread()) {
            action.run();
        } else {
            post(action);
        }
    }

    // Records the caller's uid and pid so the browser service can check them
    @Override // android.os.Handler
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        // Every send and post variant of Handler ends in sendMessageAtTime, so stamping here
        // covers each message queued on a type 6 handler; other types pass through unchanged.
        if (this.type != 6) {
            return super.sendMessageAtTime(msg, uptimeMillis);
        }
        Bundle data = msg.getData();
        // getData creates the bundle if it is missing; the loader is set so parcelable values in
        // the bundle unmarshal with it.
        data.setClassLoader(android.support.v4.media.a_2.class.getClassLoader());
        // Outside a binder transaction, Binder.getCallingUid and getCallingPid return this
        // process's own ids.
        data.putInt("data_calling_uid", Binder.getCallingUid());
        int callingPid = Binder.getCallingPid();
        // Only a positive pid is stored; otherwise an existing value is kept, and -1 marks the pid
        // unknown. Example: a pid of 0 with no prior key leaves data_calling_pid = -1.
        if (callingPid > 0) {
            data.putInt("data_calling_pid", callingPid);
        } else if (!data.containsKey("data_calling_pid")) {
            data.putInt("data_calling_pid", -1);
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        switch (this.type) {
            // Playback restore: an activeStationId of 0 does nothing. If the id equals the current
            // station's id, that station is played again with playState, even when playState is 0.
            // Otherwise a non-zero playState loads the station by id from StationRepository and
            // plays it, while playState 0 leaves playback alone. Example: current id 12, message
            // id 15, playState 2 gives playStation with repository station 15 and state 2.
            case 0: {
                if (msg.what == 1) {
                    int activeStationId = msg.getData().getInt("activeStationId");
                    int playState = msg.getData().getInt("playState");
                    AutoBrowserService autoBrowserService = (AutoBrowserService) this.target;
                    // currentStation is read after loadPreferences, so the id comparison sees
                    // whatever state that call sets up.
                    StationPlayer.loadPreferences(autoBrowserService);
                    Station2 station = StationPlayer.currentStation;
                    if (activeStationId != 0) {
                        if (station == null || activeStationId != station.stationId) {
                            if (playState != 0) {
                                StationPlayer.playStation(autoBrowserService, StationRepository.getInstance(autoBrowserService).getStation(autoBrowserService, activeStationId), null, playState, false, false);
                                return;
                            }
                            return;
                        }
                        StationPlayer.playStation(autoBrowserService, station, null, playState, false, false);
                        return;
                    }
                    return;
                }
                // Any other what falls to Handler's default, which does nothing.
                super.handleMessage(msg);
                return;
            }
            case 1: {
                MainActivity mainActivity = (MainActivity) this.target;
                switch (msg.what) {
                    // Same playback-restore rules as type 0, with the activity as the context.
                    case 1: {
                        int activeStationId = msg.getData().getInt("activeStationId");
                        int playState = msg.getData().getInt("playState");
                        StationPlayer.loadPreferences(mainActivity);
                        Station2 station = StationPlayer.currentStation;
                        if (activeStationId != 0) {
                            if (station == null || activeStationId != station.stationId) {
                                if (playState != 0) {
                                    StationPlayer.playStation(mainActivity, StationRepository.getInstance(mainActivity).getStation(mainActivity, activeStationId), null, playState, false, false);
                                    return;
                                }
                                return;
                            }
                            StationPlayer.playStation(mainActivity, station, null, playState, false, false);
                            return;
                        }
                        return;
                    }
                    case 2: {
                        // Missing keys read as 0, because Bundle.getLong defaults to 0.
                        mainActivity.wifiBytes = msg.getData().getLong("wifiBytes");
                        mainActivity.mobileBytes = msg.getData().getLong("mobileBytes");
                        mainActivity.ethernetBytes = msg.getData().getLong("ethernetBytes");
                        mainActivity.lastResetTime = msg.getData().getLong("lastResetTime");
                        // Each registry entry must be a HubFragment, or the cast throws
                        // ClassCastException. Every entry gets removeDataUsageItem, and only after
                        // all four totals are stored.
                        Iterator fragments = DataUsageMonitor.registry.iterator();
                        while (fragments.hasNext()) {
                            ((HubFragment) fragments.next()).removeDataUsageItem();
                        }
                        return;
                    }
                    case 3:
                        // The title is null if the key is missing.
                        mainActivity.showStatusDialog(msg.getData().getString("title"), false, false);
                        return;
                    case 4: {
                        // isSnooze defaults to false; the battery-optimization dialog follows the
                        // status dialog only when it is true.
                        boolean isSnooze = msg.getData().getBoolean("isSnooze", false);
                        mainActivity.showStatusDialog(null, true, isSnooze);
                        if (isSnooze) {
                            mainActivity.showBatteryOptimizationDialog();
                            return;
                        }
                        return;
                    }
                    case 5: {
                        // Codec and bitrate arrive under keys f and b; missing keys read as 0.
                        byte codec = msg.getData().getByte("f");
                        short bitrate = msg.getData().getShort("b");
                        StationPlayer.loadPreferences(mainActivity);
                        // Nothing happens while currentSource is 0. Otherwise currentStation and
                        // its selected stream must be non-null.
                        if (StationPlayer.currentSource != 0) {
                            AudioInfo selectedStream = StationPlayer.currentStation.getSelectedStream();
                            Station2 station = StationPlayer.currentStation;
                            // Non-negative station ids only fill fields that are still 0 and are
                            // not saved. Negative ids overwrite both values and save when either
                            // differs. Example: id 42 with stream codec 0, bitrate 128 and message
                            // 2/96 ends as 2/128, unsaved; id -3 with 2/128 and message 2/96 ends
                            // as 2/96 and is saved.
                            if (station.stationId >= 0) {
                                if (selectedStream.codec == 0) {
                                    selectedStream.codec = codec;
                                }
                                if (selectedStream.bitrate == 0) {
                                    selectedStream.bitrate = bitrate;
                                }
                            } else if (codec != selectedStream.codec || bitrate != selectedStream.bitrate) {
                                selectedStream.codec = codec;
                                selectedStream.bitrate = bitrate;
                                station.save(mainActivity);
                            }
                            // Listeners get onAudioInfoChanged even when no value changed.
                            Iterator listeners = StationPlayer.playbackListeners.iterator();
                            while (listeners.hasNext()) {
                                ((PlaybackListener) listeners.next()).onAudioInfoChanged();
                            }
                            return;
                        }
                        return;
                    }
                    case 6: {
                        int requestCode = MainActivity.REQUEST_CODE;
                        // The message carries no data; the activity's serviceMessenger refreshes
                        // its state using the activity.
                        mainActivity.serviceMessenger.refreshState(mainActivity);
                        return;
                    }
                    case 7: {
                        // Set before getParcelable so the token unmarshals with the loader that
                        // knows its class.
                        msg.getData().setClassLoader(MediaSessionCompat$Token.class.getClassLoader());
                        MediaSessionCompat$Token mediaSessionCompat$Token = (MediaSessionCompat$Token) msg.getData().getParcelable("t");
                        app.work.e_2 castSession = mainActivity.castSession;
                        SessionCallbackRelay sessionCallbackRelay = mainActivity.sessionRelay;
                        // The relay is unregistered from the previous castSession before the new
                        // object replaces it, so it stays registered with only the newest one.
                        if (castSession != null) {
                            castSession.unregisterCallback(sessionCallbackRelay);
                        }
                        app.work.e_2 deviceRegistry = new app.work.e_2(mainActivity, mediaSessionCompat$Token);
                        mainActivity.castSession = deviceRegistry;
                        deviceRegistry.registerCallback(sessionCallbackRelay);
                        return;
                    }
                    case 8: {
                        // Skip count and last play time arrive under keys d and s. They go
                        // straight into StationPlayer's static fields before listeners get
                        // onSkipStateChanged.
                        int skipCount = msg.getData().getInt("d");
                        long lastPlayTime = msg.getData().getLong("s");
                        StationPlayer.skipCount = skipCount;
                        StationPlayer.lastPlayTime = lastPlayTime;
                        Iterator listeners = StationPlayer.playbackListeners.iterator();
                        while (listeners.hasNext()) {
                            ((PlaybackListener) listeners.next()).onSkipStateChanged();
                        }
                        return;
                    }
                    default:
                        // Unknown whats go to Handler's default, which does nothing.
                        super.handleMessage(msg);
                        return;
                }
            }
            // Only what 1 is handled. The three values are read while holding the lock on
            // target.a, and the calls run after the lock is released. They run only when d.get()
            // is non-null, that object's b() returns this same target, and target.e is set.
            // msg.obj must be a RemoteUserInfo or null; it is passed to session.f before
            // target.a(session, handler) and reset to null afterwards, so it is set only for the
            // duration of that call.
            case 2: {
                if (msg.what == 1) {
                    t_2 session;
                    r_2 callback;
                    DispatchHandler callbackHandler;
                    synchronized (((r_2) this.target).a) {
                        session = (t_2) ((r_2) this.target).d.get();
                        callback = (r_2) this.target;
                        callbackHandler = callback.e;
                    }
                    if (session != null && callback == session.b() && callbackHandler != null) {
                        session.f((MediaSessionManager.RemoteUserInfo) msg.obj);
                        ((r_2) this.target).a(session, callbackHandler);
                        session.f(null);
                    }
                }
                return;
            }
            // what 1 passes the list in msg.obj to h; what 2 and what 3 act only while v is empty.
            case 3: {
                e_2 chooser = (e_2) this.target;
                switch (msg.what) {
                    case 1:
                        chooser.h((List) msg.obj);
                        return;
                    case 2:
                        // Cancels pending 2 and 3 messages on J and schedules a 3 after 15000 ms,
                        // so repeated 2s restart that delay instead of stacking it.
                        if (chooser.v.isEmpty()) {
                            chooser.k(2);
                            Handler handler = chooser.J;
                            handler.removeMessages(2);
                            handler.removeMessages(3);
                            handler.sendMessageDelayed(handler.obtainMessage(3), 15000L);
                            return;
                        }
                        return;
                    case 3:
                        // While v is still empty, cancels every pending 1, 2 and 3 on J before
                        // calling s.h(t).
                        if (chooser.v.isEmpty()) {
                            chooser.k(3);
                            Handler handler = chooser.J;
                            handler.removeMessages(2);
                            handler.removeMessages(3);
                            handler.removeMessages(1);
                            chooser.s.h(chooser.t);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
            case 4: {
                // Records the current uptime in C, then replaces the contents of w with the list
                // in msg.obj. Because clear runs before addAll, the list is swapped rather than
                // appended; x.k() runs last.
                if (msg.what == 1) {
                    List routes = (List) msg.obj;
                    y_2 chooser = (y_2) this.target;
                    chooser.C = SystemClock.uptimeMillis();
                    chooser.w.clear();
                    chooser.w.addAll(routes);
                    chooser.x.k();
                    return;
                }
                return;
            }
            case 5: {
                L_2 controller = (L_2) this.target;
                switch (msg.what) {
                    case 1:
                        controller.o();
                        return;
                    case 2:
                        // J is cleared before p() runs, so repeated what 2 messages call p() only
                        // once until J is set again.
                        if (controller.J != null) {
                            controller.J = null;
                            controller.p();
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
            case 6: {
                // A null target clears every queued message and callback, so nothing sent before a
                // service is attached runs later.
                MediaBrowserServiceCompat service = (MediaBrowserServiceCompat) this.target;
                if (service == null) {
                    removeCallbacksAndMessages(null);
                    return;
                }
                Bundle data = msg.getData();
                // Each request below wraps msg.replyTo in ServiceCallbacksCompat and hands a task
                // to the service's own handler through postOrRun, which may run it inline.
                ServiceBinderImpl binderImpl = service.binderImpl;
                switch (msg.what) {
                    // Connect request; the caller's uid and pid come from the stamp added in
                    // sendMessageAtTime.
                    case 1: {
                        Bundle bundle = data.getBundle("data_root_hints");
                        z_2.h(bundle);
                        String string = data.getString("data_package_name");
                        int callingPid = data.getInt("data_calling_pid");
                        int callingUid = data.getInt("data_calling_uid");
                        ServiceCallbacksCompat callbacks = new ServiceCallbacksCompat(msg.replyTo);
                        MediaBrowserServiceCompat boundService = (MediaBrowserServiceCompat) binderImpl.service;
                        // The claimed package must be one of the packages owned by the calling
                        // uid. Example: uid 10123 owning only x.y, with data_package_name x.z,
                        // reaches the exception, and so does a null package name.
                        if (string != null) {
                            String[] packagesForUid = boundService.getPackageManager().getPackagesForUid(callingUid);
                            for (String packageName : packagesForUid) {
                                if (packageName.equals(string)) {
                                    ConnectionTask connectionTask = new ConnectionTask(binderImpl, callbacks, string, callingPid, callingUid, bundle);
                                    boundService.handler.postOrRun(connectionTask);
                                    return;
                                }
                            }
                        }
                        // This exception propagates out of handleMessage on the handler's thread.
                        throw new IllegalArgumentException("Package/uid mismatch: uid=" + callingUid + " package=" + string);
                    }
                    case 2: {
                        // Posts a CallbackTask with 0; what 7 posts the same task with 1.
                        ServiceCallbacksCompat callbacks = new ServiceCallbacksCompat(msg.replyTo);
                        ((MediaBrowserServiceCompat) binderImpl.service).handler.postOrRun(new CallbackTask(binderImpl, callbacks, 0));
                        return;
                    }
                    case 3: {
                        // Subscription request: the item id, callback token and options are
                        // forwarded as read, including null values.
                        Bundle bundle2 = data.getBundle("data_options");
                        z_2.h(bundle2);
                        String string2 = data.getString("data_media_item_id");
                        IBinder binder = data.getBinder("data_callback_token");
                        ServiceCallbacksCompat callbacks = new ServiceCallbacksCompat(msg.replyTo);
                        ((MediaBrowserServiceCompat) binderImpl.service).handler.postOrRun(new AddSubscriptionTask(binderImpl, callbacks, string2, binder, bundle2));
                        return;
                    }
                    case 4: {
                        // Uses the same id and token keys as what 3, but posts a DispatchRunnable.
                        String string = data.getString("data_media_item_id");
                        IBinder binder = data.getBinder("data_callback_token");
                        ServiceCallbacksCompat callbacks = new ServiceCallbacksCompat(msg.replyTo);
                        ((MediaBrowserServiceCompat) binderImpl.service).handler.postOrRun(new DispatchRunnable(binderImpl, callbacks, string, binder, 7, false));
                        return;
                    }
                    case 5: {
                        String string = data.getString("data_media_item_id");
                        ResultReceiver resultReceiver = (ResultReceiver) data.getParcelable("data_result_receiver");
                        ServiceCallbacksCompat callbacks = new ServiceCallbacksCompat(msg.replyTo);
                        // Requests without an item id or result receiver are dropped without a
                        // reply.
                        if (!TextUtils.isEmpty(string) && resultReceiver != null) {
                            ((MediaBrowserServiceCompat) binderImpl.service).handler.postOrRun(new ResultTask(binderImpl, callbacks, string, resultReceiver));
                        }
                        return;
                    }
                    case 6: {
                        // Uses the ConnectionTask constructor that takes the uid before the
                        // package name.
                        Bundle bundle3 = data.getBundle("data_root_hints");
                        z_2.h(bundle3);
                        ServiceCallbacksCompat callbacks = new ServiceCallbacksCompat(msg.replyTo);
                        String string3 = data.getString("data_package_name");
                        int callingPid = data.getInt("data_calling_pid");
                        int callingUid = data.getInt("data_calling_uid");
                        ((MediaBrowserServiceCompat) binderImpl.service).handler.postOrRun(new ConnectionTask(binderImpl, callbacks, callingUid, string3, callingPid, bundle3));
                        return;
                    }
                    case 7: {
                        ServiceCallbacksCompat callbacks = new ServiceCallbacksCompat(msg.replyTo);
                        ((MediaBrowserServiceCompat) binderImpl.service).handler.postOrRun(new CallbackTask(binderImpl, callbacks, 1));
                        return;
                    }
                    case 8: {
                        Bundle searchExtras = data.getBundle("data_search_extras");
                        z_2.h(searchExtras);
                        String query = data.getString("data_search_query");
                        ResultReceiver resultReceiver = (ResultReceiver) data.getParcelable("data_result_receiver");
                        ServiceCallbacksCompat callbacks = new ServiceCallbacksCompat(msg.replyTo);
                        // Search requests need a non-empty query and a receiver; otherwise nothing
                        // is posted.
                        if (!TextUtils.isEmpty(query) && resultReceiver != null) {
                            ((MediaBrowserServiceCompat) binderImpl.service).handler.postOrRun(new ResultTask(binderImpl, callbacks, query, searchExtras, resultReceiver));
                        }
                        return;
                    }
                    case 9: {
                        Bundle actionExtras = data.getBundle("data_custom_action_extras");
                        z_2.h(actionExtras);
                        String action = data.getString("data_custom_action");
                        ResultReceiver resultReceiver = (ResultReceiver) data.getParcelable("data_result_receiver");
                        ServiceCallbacksCompat callbacks = new ServiceCallbacksCompat(msg.replyTo);
                        // Custom actions follow the same rule: an empty action or a missing
                        // receiver drops the request.
                        if (!TextUtils.isEmpty(action) && resultReceiver != null) {
                            ((MediaBrowserServiceCompat) binderImpl.service).handler.postOrRun(new DispatchRunnable(binderImpl, callbacks, action, actionExtras, resultReceiver));
                        }
                        return;
                    }
                    // Unknown request codes are ignored.
                    default:
                        String.valueOf(msg);
                        return;
                }
            }
            case 7: {
                // arg1 is the request id that keys pendingCallbacks; obj carries the reply bundle.
                int what = msg.what;
                int requestId = msg.arg1;
                Object obj = msg.obj;
                // peekData does not create a bundle, so error stays null when the reply has no
                // data.
                BaseBundle peekedData = msg.peekData();
                RegisteredMediaRouteProvider.Connection connection = (RegisteredMediaRouteProvider.Connection) this.target;
                MediaRouter.ControlRequestCallback request = (MediaRouter.ControlRequestCallback) connection.pendingCallbacks.get(requestId);
                // The entry is removed before notifying, so each request completes at most once; a
                // matching reply whose what is neither 3 nor 4 removes it without notifying.
                // Example: arg1 5, what 4 and data error=busy remove request 5 and pass obj and
                // busy to ControlRequestCallback.onError.
                if (request != null) {
                    connection.pendingCallbacks.remove(requestId);
                    if (what == 3) {
                        request.onResult((Bundle) obj);
                    } else if (what == 4) {
                        String error = peekedData != null ? peekedData.getString("error") : null;
                        MediaRouter.ControlRequestCallback.onError((Bundle) obj, error);
                    }
                }
                return;
            }
            case 8: {
                int what = msg.what;
                MediaRouteProvider provider = (MediaRouteProvider) this.target;
                // Reads the provider's descriptor when the message is handled, so several changes
                // made before this runs reach the router as one update carrying the latest
                // descriptor.
                if (what == 1) {
                    // The pending flag is cleared first, whether or not a callback or provider
                    // entry exists.
                    provider.descriptorChangePending = false;
                    MediaRouter.GlobalMediaRouter.ProviderCallback callback = provider.callback;
                    if (callback != null) {
                        MediaRouteProviderDescriptor descriptor = provider.descriptor;
                        MediaRouter.GlobalMediaRouter router = callback.router;
                        MediaRouter.ProviderInfo providerInfo = router.findProvider(provider);
                        // A provider the router cannot find is skipped.
                        if (providerInfo != null) {
                            router.updateProvider(providerInfo, descriptor);
                            return;
                        }
                        return;
                    }
                    return;
                }
                if (what != 2) {
                    return;
                }
                // what 2 clears requestChangePending and passes the request current at handling
                // time; other whats are ignored.
                provider.requestChangePending = false;
                provider.onDiscoveryRequestChanged(provider.request);
                return;
            }
            // Every type not listed above, including 9 and higher, is handled as a
            // PreferenceFragmentCompat.
            default:
                // Only what 1 is handled, and it binds the fragment's preferences.
                if (msg.what == 1) {
                    ((PreferenceFragmentCompat) this.target).bindPreferences();
                    return;
                }
                return;
        }
    }
}
