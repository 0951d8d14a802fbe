/*
 * Dispatches Android messages to one of four kinds of target, chosen by a mode that is fixed when
 * the handler is built. The four targets are button clicks and dismissals for a dialog, replies
 * arriving from a media route provider connection, commands for a file playback service, and
 * commands for a streaming playback service. The target is held only through a weak reference, and
 * every branch except the dialog one drops the message once that target has been collected. Route
 * provider replies are matched to pending requests by the id in arg1, and they change the route
 * manager only while the replying connection is still its current one. The playback-service branch
 * updates service fields, saves preferences, and pushes the new state to clients, the notification
 * and the media session.
 */
package app.playback.handler;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.session.MediaSessionCompat$Token;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouter;

import com.solnera.vradio.FilePlaybackService;
import com.solnera.vradio.PlaybackService;
import com.solnera.vradio.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.model.Label;
import app.model.Station2;
import app.ui.PlaybackNotification;
import app.playback.DataUsageMonitor;
import app.playback.EqualizerSettings;
import app.playback.SyncClient;
import audio.player.AdSession;
import audio.player.StreamHolder;
import audio.player.HttpHelper;
import app.prefs.Prefs;
import receivers.GenericReceiver;

import s0.V_2;
import s0.W_2;
import s0.Y_2;
import s0.a0_2;

/**
 * Shared handler; the mode picks the target: 0 dialog, 1 media route provider connection,
 * 2 file playback service, 3 playback service.
 */
public final class PlaybackHandler extends Handler {
    /**
     * Final, so the branch a handler takes never changes after construction; any value other than
     * 0, 1 or 2 falls through to the playback-service branch in handleMessage.
     */
    public final int mode;
    /**
     * Weak, so a queued message does not keep a service or connection alive. The no-argument
     * constructor leaves it null, so it has to be assigned before a dialog click message arrives,
     * because the dialog branch passes target.get() to the listener.
     */
    public WeakReference target;

    /**
     * Dialog mode, bound to the looper of the thread that creates it, as with the base Handler's
     * default constructor.
     */
    public PlaybackHandler() {
        this.mode = 0;
    }

    /**
     * Bound to the main looper, so every service command runs on the UI thread no matter which
     * thread created the handler or sends to it.
     */
    public PlaybackHandler(PlaybackService playbackService) {
        super(Looper.getMainLooper());
        this.mode = 3;
        this.target = new WeakReference(playbackService);
    }

    /**
     * Same main-looper binding as the streaming service handler, but with mode 2 so that only the
     * file-playback what codes apply.
     */
    public PlaybackHandler(FilePlaybackService filePlaybackService) {
        super(Looper.getMainLooper());
        this.mode = 2;
        this.target = new WeakReference(filePlaybackService);
    }

    /**
     * Route-connection mode on the creating thread's looper; replies are handled only while the
     * connection object is still reachable.
     */
    public PlaybackHandler(V_2 routeSession) {
        this.mode = 1;
        this.target = new WeakReference(routeSession);
    }

    /**
     * Dispatches by mode first and then by message.what. Unknown what codes are silently ignored
     * in modes 0 to 2, while in the playback-service mode they are passed to the base Handler.
     */
    @Override
    public final void handleMessage(Message message) {
        switch (this.mode) {
            case 0:
                switch (message.what) {
                    // The three negative codes are the standard DialogInterface button ids
                    // (neutral -3, negative -2, positive -1). They are forwarded unchanged to the
                    // click listener carried in obj, with the target as the dialog.
                    case -3:
                    case -2:
                    case -1:
                        ((DialogInterface.OnClickListener) message.obj).onClick((DialogInterface) this.target.get(), message.what);
                        return;
                    // Dismisses the dialog carried in obj, not the one held in target.
                    case 1:
                        ((DialogInterface) message.obj).dismiss();
                        return;
                    default:
                        return;
                }
            case 1: {
                // A collected connection makes the whole message a no-op, including any pending
                // callbacks it stored.
                V_2 routeSession = (V_2) this.target.get();
                if (routeSession != null) {
                    int what = message.what;
                    int arg1 = message.arg1;
                    int arg2 = message.arg2;
                    Object obj = message.obj;
                    // peekData does not create a bundle, so it is null when the sender attached
                    // none; only the what 4 error path reads it.
                    Bundle peekData = message.peekData();
                    SparseArray requests = routeSession.h;
                    a0_2 routeManager = routeSession.i;
                    // What 0 is a failure for request id arg1. When arg1 equals g, g is reset to 0
                    // and, if this connection is still the manager's n, the manager's l() runs.
                    // Separately, any entry stored in h under arg1 is removed.
                    if (what == 0) {
                        if (arg1 == routeSession.g) {
                            routeSession.g = 0;
                            if (routeManager.n == routeSession) {
                                routeManager.l();
                            }
                        }
                        // The entry is removed before the error is signalled, so a repeated what 0
                        // for the same id finds nothing and does nothing.
                        if (requests.get(arg1) != null) {
                            requests.remove(arg1);
                            MediaRouter.ControlRequestCallback.onError(null, null);
                        }
                    } else {
                        // The callback list belongs to the route manager and is shared by every
                        // connection it has used, so lookups below match on arg2 rather than on
                        // position.
                        ArrayList<W_2> callbacks = routeManager.k;
                        switch (what) {
                            case 2:
                                if (obj == null || obj instanceof Bundle) {
                                    Bundle bundle = (Bundle) obj;
                                    // Accepted only once per connection: f must still be 0, arg1
                                    // must equal g, and arg2 must be at least 1. For example, with
                                    // f=0 and g=5, a reply with arg1=5 and arg2=2 sets g to 0 and
                                    // f to 2, and a repeat of it then fails the f==0 test.
                                    if (routeSession.f == 0 && arg1 == routeSession.g && arg2 >= 1) {
                                        routeSession.g = 0;
                                        routeSession.f = arg2;
                                        MediaRouteProviderDescriptor descriptor = MediaRouteProviderDescriptor.fromBundle(bundle);
                                        // Both manager updates check n == routeSession, so a late
                                        // reply from a connection the manager has already replaced
                                        // changes nothing.
                                        if (routeManager.n == routeSession) {
                                            routeManager.g(descriptor);
                                        }
                                        if (routeManager.n == routeSession) {
                                            routeManager.o = true;
                                            // The size is read once before the loop, so callbacks
                                            // appended during c() are not visited in this pass.
                                            int size = callbacks.size();
                                            for (int index = 0; index < size; index++) {
                                                callbacks.get(index).c(routeManager.n);
                                            }
                                            s0.q_2 discoveryRequest = routeManager.e;
                                            if (discoveryRequest != null) {
                                                V_2 connection = routeManager.n;
                                                // Passes the current d as the id and only then
                                                // increments it, so each outgoing request gets a
                                                // value one higher than the previous one.
                                                connection.b(10, connection.d++, 0, discoveryRequest.a, null);
                                            }
                                        }
                                    }
                                }
                                return;
                            // Success reply. The stored callback is removed before onResult, so it
                            // fires at most once per id, and a reply for an id with no stored
                            // callback is dropped.
                            case 3:
                                if (obj == null || obj instanceof Bundle) {
                                    Bundle bundle = (Bundle) obj;
                                    MediaRouter.ControlRequestCallback controllerRequest = (MediaRouter.ControlRequestCallback) requests.get(arg1);
                                    if (controllerRequest != null) {
                                        requests.remove(arg1);
                                        controllerRequest.onResult(bundle);
                                    }
                                }
                                return;
                            // Error reply. The text comes from the "error" key of the attached
                            // data and stays null when there is none, while obj carries the error
                            // bundle.
                            case 4:
                                if (obj == null || obj instanceof Bundle) {
                                    String error = null;
                                    if (peekData != null) {
                                        error = peekData.getString("error");
                                    }
                                    Bundle bundle = (Bundle) obj;
                                    if (requests.get(arg1) != null) {
                                        requests.remove(arg1);
                                        MediaRouter.ControlRequestCallback.onError(bundle, error);
                                    }
                                }
                                return;
                            // Descriptor updates are applied only after what 2 has set f to a
                            // nonzero value, so an update that arrives before that handshake is
                            // ignored.
                            case 5:
                                if (obj == null || obj instanceof Bundle) {
                                    Bundle bundle = (Bundle) obj;
                                    if (routeSession.f != 0) {
                                        MediaRouteProviderDescriptor descriptor = MediaRouteProviderDescriptor.fromBundle(bundle);
                                        if (routeManager.n == routeSession) {
                                            routeManager.g(descriptor);
                                        }
                                    }
                                }
                                return;
                            // Unlike the other cases, obj must be a non-null Bundle here. When
                            // that bundle lacks "routeId", the fixed error text is reported and
                            // the stored entry for arg1 is left in place.
                            case 6:
                                if (obj instanceof Bundle) {
                                    Bundle bundle = (Bundle) obj;
                                    MediaRouter.ControlRequestCallback controllerRequest = (MediaRouter.ControlRequestCallback) requests.get(arg1);
                                    if (bundle != null && bundle.containsKey("routeId")) {
                                        requests.remove(arg1);
                                        controllerRequest.onResult(bundle);
                                    } else {
                                        MediaRouter.ControlRequestCallback.onError(bundle, "DynamicGroupRouteController is created without valid route id.");
                                    }
                                }
                                return;
                            // Dynamic route update, applied only once f is nonzero; the optional
                            // "groupRoute" bundle becomes null when it is missing.
                            case 7:
                                if (obj == null || obj instanceof Bundle) {
                                    Bundle bundle = (Bundle) obj;
                                    if (routeSession.f != 0) {
                                        Bundle groupRouteBundle = (Bundle) bundle.getParcelable("groupRoute");
                                        s0.p_2 groupRoute = groupRouteBundle != null ? new s0.p_2(groupRouteBundle) : null;
                                        ArrayList<Bundle> dynamicRoutes = bundle.getParcelableArrayList("dynamicRoutes");
                                        ArrayList arrayList = new ArrayList();
                                        // Each entry of "dynamicRoutes" becomes exactly one list
                                        // element, and a null entry is kept as null, so positions
                                        // match the incoming list.
                                        for (Bundle routeBundle : dynamicRoutes) {
                                            s0.s_2 dynamicRoute;
                                            if (routeBundle == null) {
                                                dynamicRoute = null;
                                            } else {
                                                Bundle descriptorBundle = routeBundle.getBundle("mrDescriptor");
                                                s0.p_2 routeDescriptor = descriptorBundle != null ? new s0.p_2(descriptorBundle) : null;
                                                // Missing keys fall back to a selection state of 1
                                                // and false for all three flags.
                                                int selectionState = routeBundle.getInt("selectionState", 1);
                                                boolean isUnselectable = routeBundle.getBoolean("isUnselectable", false);
                                                boolean isGroupable = routeBundle.getBoolean("isGroupable", false);
                                                boolean isTransferable = routeBundle.getBoolean("isTransferable", false);
                                                dynamicRoute = new s0.s_2(routeDescriptor, selectionState, isUnselectable, isGroupable, isTransferable);
                                            }
                                            arrayList.add(dynamicRoute);
                                        }
                                        // The first callback whose a() equals arg2 is picked, and
                                        // the update is delivered only if that callback is a Y_2.
                                        // Any other match, or no match at all, discards the parsed
                                        // routes.
                                        if (routeManager.n == routeSession) {
                                            W_2 found = null;
                                            for (W_2 callback : callbacks) {
                                                if (callback.a() == arg2) {
                                                    found = callback;
                                                    break;
                                                }
                                            }
                                            if (found instanceof Y_2) {
                                                ((Y_2) found).m(groupRoute, arrayList);
                                            }
                                        }
                                    }
                                }
                                return;
                            // Release notice for the callback whose a() equals arg2, applied only
                            // while this connection is still the manager's current one.
                            case 8:
                                if (routeManager.n == routeSession) {
                                    W_2 released = null;
                                    for (W_2 callback : callbacks) {
                                        if (callback.a() == arg2) {
                                            released = callback;
                                            break;
                                        }
                                    }
                                    A3.l_2 controllerCallback = routeManager.p;
                                    // When the manager's p is set and the matched callback is a
                                    // u_2, the router reached through p is checked. If that
                                    // router's e is this same controller, it calls j with c() and
                                    // 2 before the callback is removed.
                                    if (controllerCallback != null && released instanceof s0.u_2) {
                                        s0.u_2 controller = (s0.u_2) released;
                                        s0.f_2 router = (s0.f_2) ((B0.b_2) controllerCallback.o).c;
                                        if (router.e == controller) {
                                            router.j(router.c(), 2);
                                        }
                                    }
                                    // If no callback matched, released is null and nothing is
                                    // released.
                                    if (released != null) {
                                        // The callback is removed from the shared list first, then
                                        // b() is called on it, and only then does the manager's
                                        // m() run, so m() no longer sees the released callback.
                                        callbacks.remove(released);
                                        released.b();
                                        routeManager.m();
                                    }
                                }
                                return;
                            default:
                                return;
                        }
                    }
                }
                return;
            }
            case 2: {
                // File playback commands: what 1 plays, 2 pauses with false, 3 pauses with true, 4
                // is a progress tick and 5 refreshes metadata and the notification. Any other code
                // is ignored, as is every message once the service is collected.
                FilePlaybackService filePlaybackService = (FilePlaybackService) this.target.get();
                if (filePlaybackService != null) {
                    int what = message.what;
                    if (what != 1) {
                        if (what != 2) {
                            if (what != 3) {
                                if (what != 4) {
                                    if (what == 5) {
                                        filePlaybackService.updateMetadata();
                                        filePlaybackService.updateProgress();
                                        NotificationManager notificationManager = filePlaybackService.notificationManager;
                                        if (notificationManager != null) {
                                            // The notification is reposted under id 11 and is
                                            // skipped when the service has no NotificationManager.
                                            notificationManager.notify(11, filePlaybackService.buildNotification());
                                        }
                                    }
                                } else if (filePlaybackService.mediaSession != null) {
                                    // A progress tick does nothing without a media session.
                                    filePlaybackService.updateProgress();
                                    // The tick re-posts itself every 200 ms only while started is
                                    // true, so one what 4 message keeps progress updating until
                                    // playback stops, and then the loop ends by itself.
                                    if (filePlaybackService.started) {
                                        sendEmptyMessageDelayed(4, 200L);
                                    }
                                }
                            } else {
                                filePlaybackService.pause(true);
                            }
                        } else {
                            filePlaybackService.pause(false);
                        }
                    } else {
                        filePlaybackService.play();
                    }
                }
                return;
            }
            default: {
                // A collected service drops every message, including codes that would otherwise
                // reach super.handleMessage.
                PlaybackService playbackService = (PlaybackService) this.target.get();
                if (playbackService == null) {
                    return;
                }
                switch (message.what) {
                    // Toast request with the long duration: arg1 0 shows the "text" string and
                    // arg1 1 shows the "resourceId" string resource. Any other arg1 shows nothing.
                    case -2: {
                        int kind = message.arg1;
                        if (kind == 0) {
                            Toast.makeText(playbackService, message.getData().getString("text", null), 1).show();
                        } else if (kind == 1) {
                            Toast.makeText(playbackService, message.getData().getInt("resourceId", 0), 1).show();
                        }
                        return;
                    }
                    // Registers a client under the id in arg1 with its reply messenger, then
                    // pushes the current state to clients so the new one catches up. That state
                    // covers the alarm title, tags, data usage, buffer, session token, recording
                    // state and stream duration.
                    case 0: {
                        playbackService.clientMessengers.put(message.arg1, message.replyTo);
                        // The alarm title goes out as what 3 only when alarmMode is zero or more.
                        if (playbackService.alarmMode >= 0) {
                            Message titleMessage = Message.obtain(null, 3, 0, 0);
                            titleMessage.getData().putString("title", playbackService.alarmTitle);
                            playbackService.sendToClients(titleMessage, 0);
                        }
                        playbackService.broadcastTagInfo();
                        playbackService.sendDataUsage(playbackService.dataUsageTracker.getWifiBytes(), playbackService.dataUsageTracker.getMobileBytes(), playbackService.dataUsageTracker.getEthernetBytes(), playbackService.dataUsageTracker.lastResetTime);
                        playbackService.sendBufferInfo();
                        android.support.v4.media.session.z_2 mediaSession = playbackService.mediaSession;
                        // The session token is read through the media session's inner object and
                        // is sent as what 7 under key "t" only when a session exists.
                        MediaSessionCompat$Token mediaSessionToken = mediaSession == null ? null : ((android.support.v4.media.session.t_2) mediaSession.o).c;
                        if (mediaSessionToken != null) {
                            Message tokenMessage = Message.obtain(null, 7, 0, 0);
                            tokenMessage.getData().putParcelable("t", mediaSessionToken);
                            playbackService.sendToClients(tokenMessage, 0);
                        }
                        playbackService.broadcastRecordingState(false);
                        // The duration message is sent only when the session, its stream holder
                        // and the holder's helper all exist. Each missing link silently skips it.
                        AdSession currentSession = playbackService.currentSession;
                        if (currentSession != null) {
                            StreamHolder stream = currentSession.holder;
                            if (stream != null) {
                                HttpHelper duration = stream.httpHelper;
                                if (duration != null) {
                                    Message durationMessage = Message.obtain(null, 8);
                                    // Seconds are narrowed to int; the bytes written so far are sent
                                    // whole as a long.
                                    durationMessage.getData().putInt("d", (int) duration.seconds);
                                    durationMessage.getData().putLong("s", duration.millis);
                                    playbackService.sendToClients(durationMessage, 0);
                                }
                            }
                        }
                        return;
                    }
                    // Sends play state 0 together with the buffer info, without touching playback
                    // itself.
                    case 1:
                        playbackService.sendPlayState(0);
                        playbackService.sendBufferInfo();
                        return;
                    // The alarm sound starts or stops only when the AdSession in obj is not stale,
                    // so messages queued for an older session do nothing.
                    case 101:
                        if (!playbackService.isStaleSession((AdSession) message.obj)) {
                            playbackService.playAlarmSound();
                        }
                        return;
                    case 102:
                        if (!playbackService.isStaleSession((AdSession) message.obj)) {
                            playbackService.stopAlarmSound(false);
                        }
                        return;
                    // Stop request. A null obj skips the stale-session test, so a stop without a
                    // session always gets past it, while a stop tied to an old session is dropped.
                    case 3: {
                        Object obj = message.obj;
                        if (obj != null && playbackService.isStaleSession((AdSession) obj)) {
                            return;
                        }
                        Bundle data = message.getData();
                        int stationId = data.getInt("stationId", 0);
                        // A stationId of 0 targets whatever is playing. For example, stationId 42
                        // while station 17 is current, or while nothing is current, returns
                        // without stopping anything.
                        if (stationId != 0 && (playbackService.currentStation == null || playbackService.currentStation.stationId != stationId)) {
                            return;
                        }
                        // clientId defaults to 0 when absent, and the current stopRequested flag
                        // is passed along.
                        playbackService.stopPlayback(data.getInt("clientId", 0), playbackService.stopRequested);
                        if (data.getBoolean("removeActiveStation")) {
                            playbackService.currentStation = null;
                            PlaybackNotification notifier = playbackService.notifier;
                            // Notification 1 is cancelled only when the service is not in the
                            // foreground; otherwise it stays while the station is cleared.
                            if (!notifier.service.isForeground) {
                                notifier.manager.cancel(1);
                            }
                        }
                        // A reason is shown only when both "streamId" and "ec" are present. With
                        // no connected network the error string is shown. Type 0 is
                        // ConnectivityManager.TYPE_MOBILE, so on mobile data without permission
                        // the no-mobile-data string is shown. In every other connected case the
                        // disconnected string is shown and the stream key and code are reported.
                        if (data.containsKey("streamId") && data.containsKey("ec")) {
                            NetworkInfo activeNetworkInfo = ((ConnectivityManager) playbackService.getSystemService("connectivity")).getActiveNetworkInfo();
                            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                                playbackService.sendResourceNotice(R.string.error);
                            } else if (playbackService.allowMobileData || activeNetworkInfo.getType() != 0) {
                                playbackService.sendResourceNotice(R.string.disconnected);
                                playbackService.reportStreamKey(stationId, data.getShort("streamId"), data.getInt("ec"));
                            } else {
                                playbackService.sendResourceNotice(R.string.noMobileData);
                            }
                        }
                        return;
                    }
                    case 4:
                        playbackService.requestPlaybackInfo();
                        return;
                    // Hands the current session to workHandler as what 6, so that work runs on
                    // that handler's thread; nothing happens when workHandler is null.
                    case 5: {
                        Handler workHandler = playbackService.workHandler;
                        if (workHandler != null) {
                            workHandler.sendMessage(Message.obtain(null, 6, playbackService.currentSession));
                        }
                        return;
                    }
                    // The media session and notification are refreshed only for the current
                    // session, which filters out updates queued by a replaced session.
                    case 6:
                        if (!playbackService.isStaleSession((AdSession) message.obj)) {
                            playbackService.updateMediaSession();
                            playbackService.notifier.update(false);
                        }
                        return;
                    case 7: {
                        Bundle data = message.getData();
                        // The class loader has to be set before getParcelable, or the Station2
                        // parcel cannot be unmarshalled from the bundle.
                        data.setClassLoader(Station2.class.getClassLoader());
                        Station2 station = (Station2) data.getParcelable("station");
                        // The image is used only if the station still equals the current one, so
                        // artwork that arrives after a station change is dropped.
                        if (station != null && station.equals(playbackService.currentStation)) {
                            playbackService.currentStation.cacheBitmap((Bitmap) data.getParcelable("image"));
                            playbackService.notifier.update(false);
                            playbackService.updateMediaSession();
                        }
                        return;
                    }
                    // Resets data usage: it records a new byte baseline and reset time, zeroes the
                    // three counters, notifies clients and saves the zeros.
                    case 8: {
                        DataUsageMonitor dataUsageMonitor = playbackService.dataUsageTracker;
                        PlaybackService monitoredService = dataUsageMonitor.service;
                        // The "data-usage" preferences are opened lazily on first use and then
                        // reused through the static field.
                        if (Prefs.dataUsagePrefs == null) {
                            Prefs.dataUsagePrefs = Prefs.openPrefs(monitoredService, "data-usage");
                        }
                        SharedPreferences.Editor edit = Prefs.dataUsagePrefs.edit();
                        // The baseline is the sum of received and sent bytes for this uid as
                        // reported by TrafficStats, so later usage is counted from this point.
                        long uidRxBytes = TrafficStats.getUidRxBytes(dataUsageMonitor.uid);
                        dataUsageMonitor.lastTotalBytes = uidRxBytes + TrafficStats.getUidTxBytes(dataUsageMonitor.uid);
                        dataUsageMonitor.lastResetTime = System.currentTimeMillis();
                        // The counters are zeroed, broadcast and written to the editor under the
                        // monitor's lock, so no concurrent update lands between zeroing and
                        // saving. apply() then writes asynchronously outside the lock.
                        synchronized (dataUsageMonitor.lock) {
                            dataUsageMonitor.wifiBytes = 0L;
                            dataUsageMonitor.mobileBytes = 0L;
                            dataUsageMonitor.ethernetBytes = 0L;
                            dataUsageMonitor.service.sendDataUsage(0L, 0L, 0L, dataUsageMonitor.lastResetTime);
                            edit.putLong("WifiBytes", 0);
                            edit.putLong("MobileBytes", 0);
                            edit.putLong("EthernetBytes", 0);
                            edit.putLong("LastResetTime", dataUsageMonitor.lastResetTime);
                        }
                        edit.apply();
                        return;
                    }
                    // Stores and saves the mobile-data permission, then stops playback if mobile
                    // data is now blocked, playback is active and no stop was requested.
                    case 9:
                        playbackService.allowMobileData = message.getData().getBoolean("allowMobileData");
                        Prefs.defaultPrefs(playbackService).edit().putBoolean("allowMobileData", playbackService.allowMobileData).apply();
                        if (playbackService.isMobileDataBlocked() && playbackService.getPlayState() != 0 && !playbackService.stopRequested) {
                            playbackService.sendResourceNotice(R.string.noMobileData);
                            // Inside this branch stopRequested is false, so the conditional always
                            // passes 0 as the first argument.
                            playbackService.stopPlayback(!playbackService.stopRequested ? 0 : -1, false);
                        }
                        return;
                    // Stores and saves whether playback stops on a noisy event.
                    case 10:
                        playbackService.stopOnNoisy = message.getData().getBoolean("stopOnNoisy");
                        Prefs.defaultPrefs(playbackService).edit().putBoolean("stopOnNoisy", playbackService.stopOnNoisy).apply();
                        return;
                    case 11:
                        playbackService.snoozeAlarm();
                        return;
                    // The "isCasting" flag is stored in stopRequested; true stops playback with -1
                    // and true. The notification is then cancelled if it is silent, not streaming
                    // and the service is not in the foreground.
                    case 12: {
                        playbackService.stopRequested = message.getData().getBoolean("isCasting");
                        if (playbackService.stopRequested) {
                            playbackService.stopPlayback(-1, true);
                        }
                        PlaybackNotification notifier = playbackService.notifier;
                        notifier.isSilent = playbackService.stopRequested;
                        if (notifier.isSilent && !notifier.isStreaming && !notifier.service.isForeground) {
                            notifier.manager.cancel(1);
                        }
                        return;
                    }
                    // Runs only on an actual change. Focus state is applied first and the
                    // preference saved, and only then the field is updated. Turning the setting on
                    // abandons audio focus, while turning it off requests focus again if something
                    // is playing.
                    case 13: {
                        boolean uninterruptible = message.getData().getBoolean("uninterruptiblePlayback");
                        if (playbackService.uninterruptiblePlayback != uninterruptible) {
                            playbackService.applyAudioFocusState(true);
                            Prefs.defaultPrefs(playbackService).edit().putBoolean("uninterruptiblePlayback", uninterruptible).apply();
                            playbackService.uninterruptiblePlayback = uninterruptible;
                            if (uninterruptible) {
                                playbackService.abandonAudioFocus(true);
                            } else if (playbackService.getPlayState() != 0) {
                                playbackService.requestAudioFocus(true);
                            }
                        }
                        return;
                    }
                    // The favourite flag is copied to the notifier and forces a full notification
                    // update with true, and then the playback state is republished.
                    case 14: {
                        playbackService.isFavorite = message.getData().getBoolean("isFavorite");
                        PlaybackNotification notifier = playbackService.notifier;
                        notifier.isFavorite = playbackService.isFavorite;
                        notifier.update(true);
                        playbackService.updatePlaybackState();
                        return;
                    }
                    // Pauses for an interruption: only when not recording and something is
                    // playing, it stops, marks resumeOnFocusGain so playback can come back, and
                    // broadcasts a stop.
                    case 15:
                        if (!playbackService.isRecording() && playbackService.getPlayState() != 0) {
                            playbackService.stopPlayback(0, false);
                            playbackService.resumeOnFocusGain = true;
                            GenericReceiver.sendStop(playbackService, true);
                        }
                        return;
                    // The description changes only for the current session and only when the
                    // current station's id equals the session's sessionType. A null "t" clears the
                    // description, and the new value is also copied into the notifier's station.
                    case 16: {
                        AdSession session = (AdSession) message.obj;
                        Station2 station = playbackService.currentStation;
                        if (!playbackService.isStaleSession(session) && station != null && station.stationId == session.sessionType) {
                            String text = message.getData().getString("t");
                            boolean flag = message.getData().getBoolean("c");
                            Label label = null;
                            if (text != null) {
                                label = new Label(text, flag);
                            }
                            station.description = label;
                            playbackService.broadcastTagInfo();
                            playbackService.updateMediaSession();
                            PlaybackNotification notifier = playbackService.notifier;
                            notifier.station.description = station.description;
                            notifier.update(false);
                        }
                        return;
                    }
                    // Ends the current recording.
                    case 18:
                        playbackService.stopRecording();
                        return;
                    // The enabled flag and band gains are stored as sent, and the gains are null
                    // when the "bandGain" key is absent. The new values are then echoed back to
                    // clients.
                    case 19:
                        playbackService.eqEnabled = message.getData().getBoolean("isEnabled");
                        playbackService.eqBands = message.getData().getIntArray("bandGain");
                        playbackService.sendEqualizerBands();
                        return;
                    // The cache size defaults to 0 when key "a" is absent, and it is echoed back
                    // to clients but not saved here.
                    case 20:
                        playbackService.cacheSize = message.getData().getInt("a");
                        playbackService.sendCacheSize();
                        return;
                    // The save mode and location are saved together, and the "r" flag additionally
                    // starts a default recording with false.
                    case 21: {
                        Bundle data = message.getData();
                        playbackService.saveRecordings = data.getInt("s");
                        playbackService.saveRecordingsLocation = data.getString("p");
                        Prefs.defaultPrefs(playbackService).edit().putInt("saveRecordings", playbackService.saveRecordings).putString("saveRecordingsSpecificLocation", playbackService.saveRecordingsLocation).apply();
                        if (data.getBoolean("r")) {
                            playbackService.startDefaultRecording(false);
                        }
                        return;
                    }
                    // The error text is queued with true only when a statistics client exists;
                    // otherwise it is dropped.
                    case 22: {
                        String errorText = message.getData().getString("errorText");
                        SyncClient statsCollector = playbackService.statsCollector;
                        if (statsCollector != null) {
                            statsCollector.queueMessage(errorText, true);
                        }
                        return;
                    }
                    // The notification is rebuilt only when the previous-button state actually
                    // changes.
                    case 23: {
                        playbackService.hasPrevious = message.getData().getBoolean("p");
                        PlaybackNotification notifier = playbackService.notifier;
                        boolean hasPrevious = playbackService.hasPrevious;
                        if (notifier.previousEnabled != hasPrevious) {
                            notifier.previousEnabled = hasPrevious;
                            notifier.update(false);
                        }
                        return;
                    }
                    // The reconnection mode and duration are stored and saved together in one
                    // editor commit.
                    case 24:
                        playbackService.reconnectionAttemptsMode = message.getData().getInt("m");
                        playbackService.reconnectionAttemptsDuration = message.getData().getInt("d");
                        Prefs.defaultPrefs(playbackService).edit().putInt("reconnectionAttemptsMode", playbackService.reconnectionAttemptsMode).putInt("reconnectionAttemptsDuration", playbackService.reconnectionAttemptsDuration).apply();
                        return;
                    // Stores and saves the pre-buffering duration.
                    case 25:
                        playbackService.preBufferingDuration = message.getData().getInt("d");
                        Prefs.defaultPrefs(playbackService).edit().putInt("preBufferingDuration", playbackService.preBufferingDuration).apply();
                        return;
                    // "Legacy" maps to playback state 2, "Default" to 0 and any other style to 1.
                    // The update passes the foreground flag, so a full rebuild happens only while
                    // in the foreground.
                    case 26: {
                        String style = message.getData().getString("style");
                        Prefs.defaultPrefs(playbackService).edit().putString("notificationStyle", style).apply();
                        PlaybackNotification notifier = playbackService.notifier;
                        switch (style) {
                            case "Legacy":
                                notifier.playbackState = 2;
                                break;
                            case "Default":
                                notifier.playbackState = 0;
                                break;
                            default:
                                notifier.playbackState = 1;
                                break;
                        }
                        notifier.update(notifier.service.isForeground);
                        playbackService.updatePlaybackState();
                        return;
                    }
                    // Stores and saves the recordings file name setting.
                    case 27:
                        playbackService.recordingsFileName = message.getData().getInt("recordingsFileName");
                        Prefs.defaultPrefs(playbackService).edit().putInt("recordingsFileName", playbackService.recordingsFileName).apply();
                        return;
                    // Stores and saves the recordings grouping setting.
                    case 28:
                        playbackService.recordingsGrouping = message.getData().getInt("recordingsGrouping");
                        Prefs.defaultPrefs(playbackService).edit().putInt("recordingsGrouping", playbackService.recordingsGrouping).apply();
                        return;
                    // The two media-command flags are stored and saved as a pair, so both always
                    // change together.
                    case 29: {
                        boolean whileRecording = message.getData().getBoolean("r");
                        boolean whileNotRecording = message.getData().getBoolean("n");
                        playbackService.acceptCommandsWhileRecording = whileRecording;
                        playbackService.acceptCommandsWhileNotRecording = whileNotRecording;
                        Prefs.defaultPrefs(playbackService).edit().putBoolean("acceptMediaCommandsWhileRecording", whileRecording).putBoolean("acceptMediaCommandsWhileNotRecording", whileNotRecording).apply();
                        return;
                    }
                    // Stores and saves whether playback stops when the task is removed.
                    case 30:
                        playbackService.stopOnTaskRemoved = message.getData().getBoolean("s");
                        Prefs.defaultPrefs(playbackService).edit().putBoolean("stopOnTaskRemoved", playbackService.stopOnTaskRemoved).apply();
                        return;
                    // Focus is abandoned and then requested again only if something is playing, so
                    // the new brief-notification behaviour takes effect at once.
                    case 31:
                        playbackService.onBriefNotifications = message.getData().getString("n");
                        Prefs.defaultPrefs(playbackService).edit().putString("onBriefNotifications", playbackService.onBriefNotifications).apply();
                        playbackService.abandonAudioFocus(true);
                        if (playbackService.getPlayState() != 0) {
                            playbackService.requestAudioFocus(true);
                        }
                        return;
                    // The preset mode goes straight to the shared equalizer settings instance and
                    // is not stored on the service.
                    case 32:
                        EqualizerSettings.getInstance(playbackService).setPresetMode(message.getData().getInt("om"));
                        return;
                    // The auto mode is forwarded to the same shared equalizer settings instance.
                    case 33:
                        EqualizerSettings.getInstance(playbackService).setAutoMode(message.getData().getInt("sm"));
                        return;
                    // Codes not handled above, such as 2 and 17, go to the base Handler.
                    default:
                        super.handleMessage(message);
                        return;
                }
            }
        }
    }
}
