/*
 * Runs one of several jobs chosen by kind, with its inputs carried in four untyped Object slots
 * that run() casts back to the types each branch needs. Kinds 0, 1, 3 and 4 start ad loads, 2
 * passes two deques to a QueueReporter, 5 prepares a Cast route transfer, 6 closes a cascading
 * menu and performs a submenu item, 7 removes media browser subscriptions, and any other kind
 * sends a result to a receiver for a known connection. Callers must put objects of the matching
 * types into the slots the chosen branch reads, or run() fails with ClassCastException. The
 * constructors differ in which argument lands in which slot.
 */
package app.ads.loader;

import ads.LoadCallbackAdapter;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

import android.support.v4.os.ResultReceiver;

import androidx.media.MediaBrowserServiceCompat;
import androidx.media.MediaBrowserServiceCompat.ConnectionRecord;
import androidx.media.MediaBrowserServiceCompat.ServiceCallbacks;

import androidx.core.util.Pair;

import castmedia.SessionState;

import castutil.CastLog;
import castutil.HttpHelper;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaQueueData;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.cast.I0_2;
import com.google.android.gms.internal.cast.q1_2;
import com.google.android.gms.internal.cast.u_2;
import com.google.android.gms.internal.cast.v0_2;
import com.google.android.gms.internal.cast.y0_2;

import common.QueueReporter;
import common.TransferHandler;

import consent.OptionBuilder;

import interstitial.AdLoadCallback;

import androidx.appcompat.view.menu.CascadingMenuPopup;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuBuilder;

import org.json.JSONObject;

import rewarded.RewardedLoadCallback;

import rewardedinterstitial.RewardedInterstitialLoadCallback;

import androidx.mediarouter.media.MediaRouter;

import session.CastSession;

import tasks.AppSetResultCallback;
import tasks.ExecutorHolder;
import tasks.MainThreadExecutor;
import tasks.Task;

import util.ActivityHolder;

/**
 * 根据 kind 执行不同的任务，所需参数以 Object 形式保存
 */
public final class DispatchRunnable implements Runnable {

    /**
     * Selects the branch in run(); any value outside 0 to 7 runs the default branch.
     */
    public final int kind;
    // 使用Object类存储所有类型的对象
    public final Object first;
    /**
     * In run() first, second, third and fourth are read as ll, mm, nn and kk; for the ad loads
     * they hold the context, the ad unit id, the request adapter and the load callback in that
     * order.
     */
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Stores the arguments in slot order, o1 in first through o4 in fourth.
     */
    public DispatchRunnable(Object o1, Object o2, Object o3, Object o4, int kind) {
        this.kind = kind;
        this.first = o1;
        this.second = o2;
        this.third = o3;
        this.fourth = o4;
    }

    /**
     * Rotates the arguments: o1 goes to fourth and o2, o3, o4 go to first, second, third, so the
     * callback or owner object can be passed first.
     */
    public DispatchRunnable(Object o1, Object o2, Object o3, Object o4, int kind, boolean z1){
        this.kind = kind;
        this.fourth = o1;
        this.first = o2;
        this.second = o3;
        this.third = o4;
    }

    /**
     * Always builds the default branch (kind 8). The string is not stored, so second holds the
     * bundle and third holds the result receiver.
     */
    public DispatchRunnable(ActivityHolder c1, ServiceCallbacks o1, String s1, android.os.Bundle b1, ResultReceiver r1) {
        this.kind = 8;
        this.fourth = c1;
        this.first = o1;
        this.second = b1;
        this.third = r1;
    }

    @Override
    public final void run() {
        // Each branch reads only the slots it needs, so a slot left null is harmless when its
        // branch never reads it.
        Object kk = this.fourth;
        Object ll = this.first;
        Object mm = this.second;
        Object nn = this.third;
        switch (this.kind) {
            // App-open ad load with the flag fixed at 3, unlike AppOpenAdLoadRunnable, which
            // passes its stored flags value.
            case 0:
                android.content.Context k0 = (android.content.Context) ll;
                String s0 = (String) mm;
                LoadCallbackAdapter c0 = (LoadCallbackAdapter) nn;
                AppOpenAdLoader l0 = (AppOpenAdLoader) kk;
                // 加载广告
                try {
                    (new com.google.android.gms.internal.ads.zzban(k0, s0, c0.request, 3, l0)).zza();
                } catch (IllegalStateException e0) {
                    // An IllegalStateException from the load is handed with a label to the zzbuj
                    // for the context instead of escaping run(); cases 1, 3 and 4 repeat this with
                    // their own labels.
                    com.google.android.gms.internal.ads.zzbuj zzbuj = com.google.android.gms.internal.ads.zzbuj.zza(k0);
                    zzbuj.zzh(e0, "AppOpenAd.load");
                }
                break;
            // Interstitial load: the unit id goes to the zzbml constructor, and the request and
            // callback go to zza.
            case 1:
                android.content.Context k1 = (android.content.Context) ll;
                String s1 = (String) mm;
                LoadCallbackAdapter c1 = (LoadCallbackAdapter) nn;
                AdLoadCallback n1 = (AdLoadCallback) kk;
                try {
                    (new com.google.android.gms.internal.ads.zzbml(k1, s1)).zza(c1.request, n1);
                } catch (IllegalStateException e1) {
                    com.google.android.gms.internal.ads.zzbuj zzbuj = com.google.android.gms.internal.ads.zzbuj.zza(k1);
                    zzbuj.zzh(e1, "InterstitialAd.load");
                }
                break;
            // Reports third under the label "to" and then fourth under "of", both against the same
            // zzdsh.
            case 2:
                QueueReporter k2 = (QueueReporter) ll;
                com.google.android.gms.internal.ads.zzdsh z2 = (com.google.android.gms.internal.ads.zzdsh) mm;
                java.util.ArrayDeque r2 = (java.util.ArrayDeque) nn;
                java.util.ArrayDeque r3 = (java.util.ArrayDeque) kk;
                k2.report(z2, r2, "to");
                k2.report(z2, r3, "of");
                break;
            // Rewarded load: the unit id goes to the zzbxl constructor, and the request and
            // callback go to zzb.
            case 3:
                android.content.Context k3 = (android.content.Context) ll;
                String s3 = (String) mm;
                LoadCallbackAdapter c3 = (LoadCallbackAdapter) nn;
                RewardedLoadCallback z3d = (RewardedLoadCallback) kk;
                try {
                    (new com.google.android.gms.internal.ads.zzbxl(k3, s3)).zzb(c3.request, z3d);
                } catch (IllegalStateException e3) {
                    com.google.android.gms.internal.ads.zzbuj zzbuj = com.google.android.gms.internal.ads.zzbuj.zza(k3);
                    zzbuj.zzh(e3, "RewardedAd.load");
                }
                break;
            // Rewarded interstitial load: the unit id goes to the zzbxw constructor, and the
            // request and callback go to zza.
            case 4:
                android.content.Context k4 = (android.content.Context) ll;
                String s4 = (String) mm;
                LoadCallbackAdapter c4 = (LoadCallbackAdapter) nn;
                RewardedInterstitialLoadCallback z4 = (RewardedInterstitialLoadCallback) kk;
                try {
                    (new com.google.android.gms.internal.ads.zzbxw(k4, s4)).zza(c4.request, z4);
                } catch (IllegalStateException e4) {
                    com.google.android.gms.internal.ads.zzbuj zzbuj = com.google.android.gms.internal.ads.zzbuj.zza(k4);
                    zzbuj.zzh(e4, "RewardedInterstitialAd.load");
                }
                break;
            // Cast transfer preparation: first holds an o_2 whose a field is u5, second the route
            // being left, third the destination route and fourth the Completer for the
            // preparation.
            case 5:
                com.google.android.gms.internal.cast.u_2 u5 = ((com.google.android.gms.internal.cast.o_2)ll).a;
                u5.getClass();
                // Copies the set u5.b; when it is empty the completer is set to null at once and
                // nothing else happens.
                java.util.HashSet h5 = new java.util.HashSet(u5.b);
                CastLog i5 = u_2.i;
                Completer a5 = (Completer)kk;
                if (h5.isEmpty()) {
                    i5.log("No need to prepare transfer without any callback", new java.lang.Object[0]);
                    a5.set(null);
                    break;
                }
                // Only a source route with playbackType 1 goes on; any other value completes with
                // null, as the log text about transferring from local says.
                if (((MediaRouter.RouteInfo)mm).playbackType != 1) {
                    i5.log("No need to prepare transfer when transferring from local", new java.lang.Object[0]);
                    a5.set(null);
                    break;
                }
                CastSession client = u5.a();
                // Without a session or without a media session the completer is set to null in the
                // else branch; only this branch keeps the completer instead of completing it.
                if (client != null && client.hasMediaSession()) {
                    i5.log("Prepare route transfer for changing endpoint", new java.lang.Object[0]);
                    // Transfer type: a destination playbackType of 0 gives 1 and records
                    // CAST_TRANSFER_TO_LOCAL_USED; otherwise the type is 2 when CastDevice.c finds
                    // a device in the route extras and 3 when it returns null, so a remote route
                    // whose extras carry no device yields 3.
                    int j5 = 1;
                    if (((MediaRouter.RouteInfo)nn).playbackType != 0) {
                        if (CastDevice.c(((MediaRouter.RouteInfo)nn).extras) == null) j5 = 3;
                        else j5 = 2;
                    } else {
                        q1_2.a(y0_2.CAST_TRANSFER_TO_LOCAL_USED);
                    }
                    // The type must be stored before the loop, because the loop reads it back from
                    // u5.e for each entry; the completer is kept in u5.g and not set here.
                    u5.e = j5;
                    u5.g = a5;
                    i5.log("notify transferring with type = %d", new java.lang.Object[]{j5});
                    // Iterates over a fresh copy of u5.b, so an entry that changes the set during
                    // notification cannot cause ConcurrentModificationException.
                    java.util.Iterator vi = (new java.util.HashSet(u5.b)).iterator();
                    while (vi.hasNext()) {
                        com.google.android.gms.internal.cast.t0_2 t8 = (com.google.android.gms.internal.cast.t0_2)vi.next();
                        int mi = u5.e;
                        // t8.a decides how t8.b is used: 0 casts it to v0_2, and any other value
                        // casts it to TransferHandler.
                        switch(t8.a){
                            case 0:
                                v0_2.j.log("onTransferring with type = %d", new java.lang.Object[]{mi});
                                ((v0_2)t8.b).i = true;
                                ((v0_2)t8.b).c();
                                com.google.android.gms.internal.cast.w0 w9 = ((v0_2)t8.b).g;
                                com.google.android.gms.internal.cast.N0_2 o9 = ((v0_2)t8.b).c.b(w9);
                                com.google.android.gms.internal.cast.I2_2 i9 = I0_2.o(o9.d());
                                i9.c();
                                I0_2.z((I0_2)i9.o, mi);
                                o9.e((I0_2)i9.a());
                                com.google.android.gms.internal.cast.O0_2 c9 = (com.google.android.gms.internal.cast.O0_2)o9.a();
                                ((v0_2)t8.b).a.a(c9, 230);
                                break;
                            default:
                                // Builds an OptionBuilder whose enabled flag is true only when the
                                // handler state's q equals 2, submits it, and then appends a b_2
                                // carrying the type to the handler queue.
                                OptionBuilder w6 = new OptionBuilder(10);
                                w6.enabled = ((com.google.android.gms.internal.cast.d_2)((TransferHandler)t8.b).state).q == 2;
                                TransferHandler.submit((TransferHandler) (t8 .b), new com.google.android.gms.internal.cast.B_2(w6));
                                com.google.android.gms.internal.cast.r3_2 i6 = ((TransferHandler)t8.b).getQueue();
                                com.google.android.gms.internal.cast.a_2 a6 = new com.google.android.gms.internal.cast.a_2(mi);
                                com.google.android.gms.internal.cast.b_2 b6 = new com.google.android.gms.internal.cast.b_2(a6);
                                b6.c = i6.h;
                                i6.c .add( b6);
                                break;
                        }
                    }
                    // checkMainThread throws when run() is off the main thread, so kind 5 must be
                    // dispatched there; by then every entry has already been notified.
                    u5.h = null;
                    Preconditions.checkMainThread("Must be called from the main thread.");
                    Task v5;
                    SessionState s6 = null;
                    // A disconnected session gets its task from a_2.h with an HttpHelper; a
                    // connected one gets a new pendingState whose task is resolved right away from
                    // cached media data.
                    if (!client.isConnected()) {
                        v5 = android.support.v4.media.a_2.h(new HttpHelper());
                    } else {
                        client.pendingState = new AppSetResultCallback();
                        CastSession.LOG.log("create SessionState with cached mediaInfo and mediaStatus", new java.lang.Object[0]);
                        MediaInfo m1i = client.getMediaInfo();
                        MediaStatus m1S = client.getMediaStatus();
                        // A SessionState is built only when both the media info and the status are
                        // cached; otherwise pendingState fails with an HttpHelper exception.
                        if (m1i != null && m1S != null) {
                            Boolean autoplay = Boolean.TRUE;
                            long position = client.getPosition();
                            MediaQueueData queueData = m1S.queueData;
                            double rate = m1S.playbackRate;
                            // A rate outside 0.5 to 2.0 throws out of run() instead of failing the
                            // task; a rate of 2.5 compares greater than 2.0 and throws, while
                            // exactly 2.0 passes.
                            if (java.lang.Double.compare(rate, 2.0) > 0 || java.lang.Double.compare(rate, 0.5) < 0) {
                                throw new java.lang.IllegalArgumentException("playbackRate must be between PLAYBACK_RATE_MIN and PLAYBACK_RATE_MAX");
                            }
                            long[] trackIds = m1S.trackIds;
                            JSONObject customData = m1S.customData;
                            // Autoplay is forced to true and the load starts at the session's
                            // current position, keeping the queue, rate, track ids and custom data
                            // from the cached status.
                            MediaLoadRequestData request = new MediaLoadRequestData(m1i, queueData, autoplay, position, rate, trackIds, customData, null, null, null, null, 0L);
                            s6 = new SessionState(request, null);
                        }
                        if (s6 != null) {
                            client.pendingState.setResult(s6);
                        } else {
                            client.pendingState.setException(new HttpHelper());
                        }
                        v5 = client.pendingState.task;
                    }
                    // Success and failure each get their own new s_2 over u5, and both run on the
                    // main-thread executor.
                    com.google.android.gms.internal.cast.s_2 s5 = new com.google.android.gms.internal.cast.s_2(u5);
                    v5.getClass();
                    MainThreadExecutor mm5 = ExecutorHolder.mainThread;
                    v5.addSuccessListener(mm5, s5);
                    com.google.android.gms.internal.cast.s_2 sss = new com.google.android.gms.internal.cast.s_2(u5);
                    v5.addFailureListener(mm5, sss);
                    // Posts u5.d on handler u5.c after 10000 ms; checkNotNull throws if either is
                    // missing, after the listeners have already been added.
                    android.os.Handler handler = u5.c;
                    Preconditions.checkNotNull(handler);
                    com.google.android.gms.internal.cast.t_2 timeout = u5.d;
                    Preconditions.checkNotNull(timeout);
                    handler.postDelayed(timeout, 10000L);
                }else{
                    i5.log("No need to prepare transfer when there is no media session", new java.lang.Object[0]);
                    a5.set(null);
                }
                break;
            case 6:
                CascadingMenuPopup.CascadingMenuInfo w6 = (CascadingMenuPopup.CascadingMenuInfo)ll;
                // When cascading menu info is given, its menu is closed with the owner popup's
                // closing flag set to true for the duration of the close and reset to false
                // afterwards.
                if (w6 != null) {
                    ActivityHolder ah = (ActivityHolder)kk;
                    ((CascadingMenuPopup)ah.owner).closing = true;
                    w6.menu.close(false);
                    ((CascadingMenuPopup)ah.owner).closing = false;
                }
                // Only an enabled item that has a submenu is performed on the MenuBuilder in
                // third, with flag 4.
                MenuItemImpl w18 = (MenuItemImpl)mm;
                if (w18.isEnabled() && w18.hasSubMenu()) {
                    MenuBuilder w20 = (MenuBuilder)nn;
                    w20.performItemAction(w18, null, 4);
                }
                break;
            // Unsubscribe: the connection is looked up by the binder of the callbacks' messenger;
            // an unknown binder leaves every subscription as it is.
            case 7: {
                android.os.IBinder b = ((android.os.Messenger)((ServiceCallbacks)ll).messenger).getBinder();
                ActivityHolder ah = (ActivityHolder)kk;
                ConnectionRecord c = (ConnectionRecord)((MediaBrowserServiceCompat)ah.owner).connections.get(b);
                if (c != null) {
                    ((MediaBrowserServiceCompat)ah.owner).getClass();
                    java.util.HashMap h = c.subscriptions;
                    java.lang.String s = (java.lang.String)mm;
                    android.os.IBinder binder1 = (android.os.IBinder)nn;
                    // A null token drops every subscription under the id in second; otherwise only
                    // pairs whose first is the same token object are removed, compared by
                    // reference.
                    if (binder1 == null) h.remove(s);
                    else {
                        java.util.List l = (java.util.List)h.get(s);
                        if (l != null) {
                            java.util.Iterator i = l.iterator();
                            while (i.hasNext()) if (binder1 == ((Pair)i.next()).first) i.remove();
                            // An id whose list empties is removed: a list [A, B] with token A
                            // becomes [B] and keeps its key, and a later removal of B drops the
                            // key.
                            if (l.size() == 0) h.remove(s);
                        }
                    }
                }
                break;
            }
            // Any kind not listed above lands here; for a known connection it sends result code -1
            // with a null bundle to the receiver in third.
            default: {
                android.os.IBinder binder = ((android.os.Messenger)((ServiceCallbacks)ll).messenger).getBinder();
                ActivityHolder ah = (ActivityHolder)kk;
                ConnectionRecord cz = (ConnectionRecord)((MediaBrowserServiceCompat)ah.owner).connections.get(binder);
                if (cz == null) java.util.Objects.toString((android.os.Bundle)mm);
                else {
                    ((MediaBrowserServiceCompat)ah.owner).getClass();
                    ((ResultReceiver)nn).send(-1, null);
                }
                break;
            }
        }
    }

}
