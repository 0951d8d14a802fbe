/*
 * Bundles a dozen unrelated background jobs behind one Runnable. Each constructor stores an
 * integer mode and up to three untyped arguments, and run() switches on the mode, casting the
 * arguments to the types that branch expects. The branches offer a consent-message action to
 * listeners in turn, post results or events to Handlers, fill and queue cookie requests keyed by
 * third-party cookie acceptance, and toggle WorkManager constraint proxy components. Others route
 * cast messages by namespace, or read a remote player's binary status packets from a socket and
 * turn them into VLinkPlaybackService intents. Callers must pair each mode with arguments of
 * matching types, because a mismatch only shows up as a ClassCastException when run() executes.
 */
package app.consent;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.work.Logger;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryChargingProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$NetworkStateProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$StorageNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver;
import androidx.work.impl.utils.PackageManagerHelper;

import app.adcore.AdsContext;
import app.adload.AdLoader;
import app.adload.AdRequest;
import app.adresponse.AdResponse;
import app.ads.AdSize;
import app.ads.LoadCallbackAdapter;
import app.ads.ResultPoster;
import app.adview.AdHolder;
import app.async.ResultHandler;
import app.async.TaskSource;
import app.cast.CastLogger;
import app.cast.CastSession;
import app.cast.SessionHolder;
import app.castapi.MessageRouter;
import app.castmedia.MessageChannel;
import app.config.AppConfig;
import app.cookies.CacheEntry;
import app.cookies.CookieCallback;
import app.cookies.CookieRequest;
import app.cookies.CookieStore;
import app.discovery.StationEntry;
import app.discovery.VLinkManager;
import app.discovery.VlinkPlaybackSession;
import app.gestures.GestureHelper;
import app.message.MessageData;
import app.model.AudioInfo;
import app.model.Station2;
import app.playback.StationRepository;
import app.query.AdListener;
import app.query.CookieSetter;
import app.tasks.TextJoiner;
import app.ui.AdCallback;
import app.ui.TransportContextLoader;
import app.view.ViewBinder;
import app.view.ViewUtils;
import app.work.DeviceRegistry;
import app.work.VLinkRegistry;

import cast.VLinkPlaybackService;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.internal.ads.zzbmm;
import com.google.android.gms.internal.ads.zzbtx;
import com.google.android.gms.internal.ads.zzcfk;
import com.google.android.gms.internal.ads.zzdsr;
import com.google.android.gms.internal.ads.zzdsu;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.Semaphore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runnable that performs one of several small tasks, selected by {@code mode};
 * the meaning of the three argument fields depends on the mode.
 */
public final class ConsentTask implements Runnable {
    /**
     * Selects the branch run() takes; any value not matched by cases 0 to 13 falls through to the
     * default cast-routing branch.
     */
    public final int mode;
    /**
     * The three argument slots are untyped and each branch casts them, so the order in which the
     * chosen constructor fills them matters.
     */
    public Object first;
    public Object second;
    public Object third;

    /**
     * Mode 3 calls first as a TaskSource and posts its result through third as a Handler; this
     * constructor leaves all three slots null, so they must be assigned before run().
     */
    public ConsentTask() { this.mode = 3; }
    /**
     * Used for mode 4; the ViewBinder argument is not stored, and the registry goes to second so
     * that ViewUtils.bindView receives it before the animator starts.
     */
    public ConsentTask(View view, ViewBinder viewBinder, DeviceRegistry deviceRegistry, ValueAnimator animator) { this.mode = 4; this.first = view; this.second = deviceRegistry; this.third = animator; }
    /**
     * Rotates its arguments: obj goes to third, obj2 to first and the Serializable to second, so
     * callers pass them in a different order than run() reads them.
     */
    public ConsentTask(Object obj, Object obj2, Serializable serializable, int i) { this.mode = i; this.third = obj; this.first = obj2; this.second = serializable; }
    public ConsentTask(Object obj, Object obj2, Object obj3, int i) { this.mode = i; this.first = obj; this.second = obj2; this.third = obj3; }
    /**
     * Here the String lands in first and obj in second, matching branches that read a name or
     * namespace from first.
     */
    public ConsentTask(Object obj, String str, Object obj2, int i) { this.mode = i; this.second = obj; this.first = str; this.third = obj2; }

    /**
     * Decodes buffer[start, start+length) as UTF-8, clipped both to the count actually read
     * (limit) and to the array size, and returns an empty string for a negative start or an empty
     * range; for example, start 8, length 384 and limit 100 decode bytes 8 to 99.
     */
    private static String readField(byte[] buffer, int start, int length, int limit) {
        int end = Math.min(Math.min(start + length, limit), buffer.length);
        if (start < 0 || end <= start) {
            return "";
        }
        return new String(Arrays.copyOfRange(buffer, start, end), StandardCharsets.UTF_8);
    }

    /**
     * Looks up the CastSession for the namespace in first within the owner's channel map and hands
     * it the message in second; unknown namespaces are logged and dropped.
     */
    private void deliverMessage() {
        SessionHolder sessionHolder = (SessionHolder) this.third;
        HashMap channels = sessionHolder.owner.channels;
        String namespace = (String) this.first;
        CastSession castSession;
        // The map is read while holding its monitor, and the callback runs after the lock is
        // released so a slow handler does not hold it.
        synchronized (channels) {
            castSession = (CastSession) sessionHolder.owner.channels.get(namespace);
        }
        if (castSession != null) {
            String message = (String) this.second;
            CastDevice castDevice = sessionHolder.owner.device;
            ((MessageChannel) castSession).onMessage(message);
        } else {
            CastLogger.logger.log("Discarded message for unknown namespace '%s'", namespace);
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0: {
                // Mode 0: first is the action name, second its JSON argument string, and third an
                // array of LayoutListeners that are tried in order.
                String action = (String) this.first;
                if (TextUtils.isEmpty(action)) {
                    Log.d("UserMessagingPlatform", "Error on action: empty action name");
                } else {
                    // Lowercased once so every listener receives the same normalized name.
                    String actionName = action.toLowerCase();
                    String args = (String) this.second;
                    // A null or empty args string becomes an empty JSONObject; otherwise the
                    // string is parsed below, and a parse failure abandons the action before any
                    // listener is contacted.
                    JSONObject argsJson = TextUtils.isEmpty(args) ? new JSONObject() : null;
                    if (argsJson == null) {
                        try {
                            argsJson = new JSONObject(args);
                        } catch (JSONException e) {
                            Log.d("UserMessagingPlatform", "Action[" + actionName + "]: failed to parse args: " + args);
                            return;
                        }
                    }
                    Log.d("UserMessagingPlatform", "Action[" + actionName + "]: " + argsJson.toString());
                    // Each listener's task runs on that listener's own executor, but get() blocks
                    // this thread until it finishes, so listeners are consulted strictly one after
                    // another; the first to return true stops the loop, and an interrupt or
                    // failure just moves on to the next listener.
                    for (int i = 0; i < ((LayoutListener[]) this.third).length; i++) {
                        FutureTask futureTask = new FutureTask(new ActionTask((LayoutListener) ((LayoutListener[]) this.third)[i], actionName, argsJson, 0));
                        ((LayoutListener) ((LayoutListener[]) this.third)[i]).getExecutor().execute(futureTask);
                        try {
                            if (((Boolean) futureTask.get()).booleanValue()) {
                                return;
                            }
                        } catch (InterruptedException e) {
                            Log.d("UserMessagingPlatform", "Thread interrupted for Action[" + actionName + "]: ", e);
                        } catch (ExecutionException e) {
                            Log.d("UserMessagingPlatform", TextJoiner.concat3("Failed to run Action[", actionName, "]: "), e.getCause());
                        }
                    }
                }
                break;
            }
            case 1: {
                // Mode 1 posts a ButtonClickListener for the message onto the poster's Handler,
                // then also runs the HTTP helper unless the config type is 2.
                EventPoster eventPoster = (EventPoster) this.first;
                MessageData messageData = (MessageData) this.second;
                ((Handler) eventPoster.handler).post(new ButtonClickListener(messageData, 2));
                if (((AppConfig) this.third).type != 2) {
                    ((HttpHelper) eventPoster.helper).execute();
                }
                break;
            }
            case 2: {
                // Mode 2 passes the name in first and the map in third to the ad held by second; a
                // null ad makes this a no-op.
                zzbmm ad = (zzcfk) ((AdHolder) this.second).ad;
                if (ad != null) {
                    ad.zzd((String) this.first, (HashMap) this.third);
                }
                break;
            }
            case 3: {
                // Mode 3: any exception from the TaskSource is swallowed and the handler still
                // receives a post with a null result, so a failure looks the same as a null
                // return.
                Object result = null;
                try {
                    result = ((TaskSource) this.first).call();
                } catch (Exception ignored) {
                }
                ((Handler) this.third).post(new ResultPoster((ResultHandler) this.second, 19, result));
                break;
            }
            case 4: {
                // Mode 4 binds the view synchronously and only then starts the animator.
                ViewUtils.bindView((View) this.first, (DeviceRegistry) this.second);
                ((ValueAnimator) this.third).start();
                break;
            }
            case 5: {
                // Mode 5 records in the bundle whether the request's WebView accepts third-party
                // cookies, which is false when no CookieManager is available, then hands the
                // bundle, wrapped by GestureHelper and LoadCallbackAdapter, to CookieSetter
                // together with the callback in third.
                CookieRequest cookieRequest = (CookieRequest) this.first;
                CookieManager cookieManager = AdsContext.components.cookieManagerProvider.getCookieManager();
                boolean acceptThirdParty = cookieManager != null ? cookieManager.acceptThirdPartyCookies(cookieRequest.webView) : false;
                Bundle bundle = (Bundle) this.second;
                bundle.putBoolean("accept_3p_cookie", acceptThirdParty);
                GestureHelper gestureHelper = new GestureHelper(1);
                gestureHelper.setArguments(bundle);
                CookieSetter.setCookies(cookieRequest.adUnit, new LoadCallbackAdapter(gestureHelper), (CookieCallback) this.third);
                break;
            }
            case 6: {
                // Mode 6 serves the cached entry for the third-party acceptance flag while it is
                // unexpired, and otherwise parks the request pair in a waiting list for that flag.
                CookieStore cookieStore = (CookieStore) this.first;
                Object view = this.second;
                CookieManager cookieManager;
                boolean acceptThirdParty = false;
                // Only a WebView can be checked; any other view object, or a missing
                // CookieManager, counts as not accepting third-party cookies.
                if ((view instanceof WebView) && (cookieManager = AdsContext.components.cookieManagerProvider.getCookieManager()) != null) {
                    acceptThirdParty = cookieManager.acceptThirdPartyCookies((WebView) view);
                }
                CacheEntry cacheEntry = (CacheEntry) cookieStore.cache.get(Boolean.valueOf(acceptThirdParty));
                Pair pair = (Pair) this.third;
                if (cacheEntry != null) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // An entry whose expiry equals the current time counts as stale and falls
                    // through to the waiting list.
                    if (cacheEntry.expiry > currentTimeMillis) {
                        cookieStore.deliver(cacheEntry, pair, true);
                        return;
                    }
                }
                // The list is created on first use, so later requests for the same flag accumulate
                // in one list; nothing in this branch starts a fetch.
                List waiting = (List) cookieStore.waiting.get(Boolean.valueOf(acceptThirdParty));
                if (waiting == null) {
                    waiting = new ArrayList();
                    cookieStore.waiting.put(Boolean.valueOf(acceptThirdParty), waiting);
                }
                waiting.add(pair);
                break;
            }
            case 7: {
                // Mode 7 takes the reporter's parameter map, adds the action from first and each
                // complete key/value pair from third, then passes the map back to the reporter
                // through zzf.
                zzdsu reporter = (zzdsr) this.second;
                Map params = reporter.zzc();
                String action = (String) this.first;
                if (!TextUtils.isEmpty("action") && !TextUtils.isEmpty(action)) {
                    params.put("action", action);
                }
                int i = 0;
                while (true) {
                    Pair[] pairs = (Pair[]) this.third;
                    if (i < pairs.length) {
                        Pair pair = pairs[i];
                        String key = (String) pair.first;
                        String value = (String) pair.second;
                        // Pairs with a null or empty key or value are skipped instead of inserting
                        // blank entries.
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            params.put(key, value);
                        }
                        i++;
                    } else {
                        reporter.zzf(params);
                        break;
                    }
                }
                break;
            }
            case 8: {
                // Mode 8 constructs a zzbtx from the context, the banner size and the adapter's
                // config, then calls zzb with the listener in third.
                new zzbtx((Context) this.first, AdSize.BANNER, ((LoadCallbackAdapter) this.second).config, null).zzb((AdListener) this.third);
                break;
            }
            case 9: {
                // Mode 9 applies a constraint proxy update broadcast: each of the four proxy
                // receivers is enabled or disabled according to its intent extra, and an absent
                // extra means disabled.
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) this.third;
                Context context = (Context) this.second;
                Intent intent = (Intent) this.first;
                try {
                    boolean batteryNotLow = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    boolean batteryCharging = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    boolean storageNotLow = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    boolean networkState = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
                    String message = "Updating proxies: (BatteryNotLowProxy (" + batteryNotLow + "), BatteryChargingProxy (" + batteryCharging + "), StorageNotLowProxy (" + storageNotLow + "), NetworkStateProxy (" + networkState + "), ";
                    Logger logger = Logger.get();
                    String tag = ConstraintProxyUpdateReceiver.TAG;
                    logger.debug(tag, message);
                    PackageManagerHelper.setComponentEnabled(context, ConstraintProxy$BatteryNotLowProxy.class, batteryNotLow);
                    PackageManagerHelper.setComponentEnabled(context, ConstraintProxy$BatteryChargingProxy.class, batteryCharging);
                    PackageManagerHelper.setComponentEnabled(context, ConstraintProxy$StorageNotLowProxy.class, storageNotLow);
                    PackageManagerHelper.setComponentEnabled(context, ConstraintProxy$NetworkStateProxy.class, networkState);
                } finally {
                    // Placed in finally so the broadcast's PendingResult is always finished, even
                    // if toggling a component throws; otherwise the broadcast would stay pending.
                    pendingResult.finish();
                }
                break;
            }
            case 10:
                // Mode 10 routes through deliverMessage, which looks the namespace up in the
                // SessionHolder owner's channel map.
                deliverMessage();
                break;
            case 11: {
                // Mode 11 connects to the target's address, using its stationId field as the port,
                // releases the semaphore once connected so a waiting caller can proceed, then
                // reads packets until the stream ends or fails.
                Socket socket = (Socket) this.first;
                Semaphore semaphore = (Semaphore) this.second;
                VlinkPlaybackSession vlinkPlaybackSession = (VlinkPlaybackSession) this.third;
                try {
                    StationEntry stationEntry = vlinkPlaybackSession.target;
                    StationEntry volumeEntry = vlinkPlaybackSession.target;
                    socket.connect(new InetSocketAddress(stationEntry.address, stationEntry.stationId));
                    semaphore.release();
                    InputStream inputStream = socket.getInputStream();
                    DataInputStream dataInputStream = new DataInputStream(inputStream);
                    // Each read() call is treated as one whole packet of at most 1024 bytes, and
                    // byte 0 selects the packet type.
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = dataInputStream.read(buffer);
                        // A zero or negative count ends the loop, and the finally block then
                        // closes the socket.
                        if (read <= 0) {
                            break;
                        }
                        byte type = buffer[0];
                        VLinkManager vLinkManager = vlinkPlaybackSession.owner;
                        if (type == 1) {
                            byte state = buffer[1];
                            // Bytes 2 to 5 form a little-endian 32-bit id; for example, bytes 01
                            // 02 00 00 give 1 + 2*256 = 513. A set top bit makes the int negative,
                            // which selects the inline-station form below.
                            int stationId = (buffer[2] & 255) + ((buffer[3] & 255) * 256) + ((buffer[4] & 255) * 65536) + ((buffer[5] & 255) * 16777216);
                            Station2 station;
                            if (stationId < 0) {
                                // Three little-endian length-prefixed UTF-8 fields, each capped at 384 bytes
                                int nameLength = Math.min((buffer[7] & 255) * 256 + (buffer[6] & 255), 384);
                                String name = readField(buffer, 8, nameLength, read);
                                // The stream length prefix sits right after the name bytes, at
                                // offsets nameLength+8 and +9, so its position depends on the
                                // first field; for example, nameLength 5 puts the prefix at 13 and
                                // 14 and the stream text at 15.
                                int streamLength = Math.min((buffer[nameLength + 9] & 255) * 256 + (buffer[nameLength + 8] & 255), 384);
                                int streamStart = nameLength + 10;
                                String stream = readField(buffer, streamStart, streamLength, read);
                                int extraHeader = streamStart + streamLength;
                                int extraLength = Math.min((buffer[extraHeader + 1] & 255) * 256 + (buffer[extraHeader] & 255), 384);
                                int extraStart = extraHeader + 2;
                                String extra = readField(buffer, extraStart, extraLength, read);
                                Context context = vLinkManager.context;
                                // An inline station whose stream matches a stored station reuses
                                // it and sets its rank to the 1-based index of the matching
                                // stream; otherwise a new user station is created with the next
                                // user id and saved.
                                station = StationRepository.getInstance(context).findStationByStream(context, stream);
                                if (station != null && station.stationId != 0) {
                                    for (int i = 0; i < station.streams.size(); i++) {
                                        if (((AudioInfo) station.streams.get(i)).payloadText().equals(stream)) {
                                            station.setRank((short) (i + 1));
                                            break;
                                        }
                                    }
                                } else {
                                    station = new Station2(StationRepository.getInstance(context).nextUserStationId(), name, stream, extra);
                                    station.save(context);
                                }
                            } else {
                                Context context = vLinkManager.context;
                                station = StationRepository.getInstance(context).getStation(context, stationId);
                                // Bytes 6 and 7 carry a little-endian rank only when the packet
                                // holds at least 8 bytes; for example, 03 00 gives rank 3.
                                if (read > 7) {
                                    station.setRank((short) ((buffer[7] & 255) * 256 + (buffer[6] & 255)));
                                }
                            }
                            // Stations with id 0 are not reported; for id -1 the whole station
                            // object is also put into the intent.
                            if (station.stationId != 0) {
                                Context context = vLinkManager.context;
                                Intent stationIntent = new Intent(context, VLinkPlaybackService.class);
                                stationIntent.setAction("stationInfo");
                                stationIntent.putExtra("state", (int) state);
                                stationIntent.putExtra("stationId", station.stationId);
                                if (station.stationId == -1) {
                                    stationIntent.putExtra("station", station);
                                }
                                vLinkManager.context.startService(stationIntent);
                            }
                        } else if (type == 2) {
                            // Type 2 carries only a play state, in byte 1.
                            byte state = buffer[1];
                            Context context = vLinkManager.context;
                            Intent stateIntent = new Intent(context, VLinkPlaybackService.class);
                            stateIntent.setAction("playStateInfo");
                            stateIntent.putExtra("state", (int) state);
                            vLinkManager.context.startService(stateIntent);
                        } else if (type == 3) {
                            // Type 3 stores the volume byte on the target entry and refreshes the
                            // registry before notifying the service; the byte is signed, so values
                            // above 127 arrive negative, and any other packet type is ignored.
                            volumeEntry.volume = buffer[1];
                            vLinkManager.registry.refresh();
                            Context context = vLinkManager.context;
                            Intent volumeIntent = new Intent(context, VLinkPlaybackService.class);
                            volumeIntent.setAction("volumeInfo");
                            volumeIntent.putExtra("v", volumeEntry.volume);
                            vLinkManager.context.startService(volumeIntent);
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including a refused connection, removes the target from its
                    // owner's registry.
                    VLinkRegistry.removeEntry(vlinkPlaybackSession.owner.registry, vlinkPlaybackSession.target);
                    if (e.getMessage() == null) {
                        e.getClass().toString();
                    } else {
                        e.getMessage();
                    }
                } finally {
                    try {
                        // Releasing here as well means a caller waiting on the semaphore is not
                        // left blocked when connect() throws.
                        semaphore.release();
                        socket.close();
                    } catch (Exception ignored) {
                    }
                }
                break;
            }
            // Modes 12 and 13 delegate request and response handling to the AdLoader in first.
            case 12:
                ((AdLoader) this.first).handleRequest((AdRequest) this.second, (TransportContextLoader) this.third);
                break;
            case 13:
                ((AdLoader) this.first).handleResponse((AdResponse) this.second, (AdCallback) this.third);
                break;
            default: {
                // Any other mode routes a cast message by namespace through the MessageRouter in
                // third, using the same lookup as deliverMessage but against the router's own
                // channel map and logger.
                MessageRouter messageRouter = (MessageRouter) this.third;
                CastSession channel;
                synchronized (messageRouter.channels) {
                    channel = (CastSession) messageRouter.channels.get((String) this.first);
                }
                if (channel == null) {
                    String namespace = (String) this.first;
                    MessageRouter.logger.log("Discarded message for unknown namespace '%s'", namespace);
                } else {
                    String message = (String) this.second;
                    ((MessageChannel) channel).onMessage(message);
                }
                break;
            }
        }
    }
}
