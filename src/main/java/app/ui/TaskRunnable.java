/*
 * Bundles many unrelated jobs behind one Runnable so they can be posted to handlers and executors;
 * each case casts payload to the type it needs. Two cases reschedule themselves with a fresh
 * instance holding the same payload: the live stream server every second and the disk cache every
 * five seconds. Other cases nudge UI components (text fields, side sheets, lifecycle, activity
 * recreation), load emoji font metadata, register session relays with the main activity's media
 * controller, play back a file's Ogg stream, or start ads initialization, whose completion applies
 * the app volume.
 */
package app.ui;

import A1.PostedTask;
import A1.RequestConfig;

import E.RecreateCallbacks;
import E.RecreateHelper;

import app.ui2.NowPlayingFragment;

import I1.AdsRegistry;
import I1.InitRunnable;
import I1.MobileAdsCore;
import I1.RequestConfigParcel;
import I1.StatusCallback;

import M1.AdsExecutors;
import M1.AdsLog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.os.Trace;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.fragment.app.M_2;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.internal.ads.zzbcn;
import com.google.android.gms.internal.ads.zzbel;
import com.google.android.gms.internal.ads.zzbpc;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.solnera.vradio.MainActivity;
import com.solnera.vradio.WidgetActivity;

import app.playback.listener.ItemChangeListener;
import app.playback.DownloadManager;
import app.media.stream.BufferedInputSource;
import app.media.stream.DiskCache;
import app.media.stream.FilePlaybackSource;
import app.media.stream.LiveServer;
import app.media.stream.RingBuffer;
import app.media.stream.SocketConnection;
import app.media.stream.StreamException;
import s0.RouteRefresher;
import s0.SelectionTracker;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.Socket;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

// Runs one of several small tasks on the payload, chosen by the discriminator.
public final class TaskRunnable implements Runnable
{
    /**
     * The selected case casts this to its own type, so a value that doesn't match the
     * discriminator throws ClassCastException when run.
     */
    public final Object payload;
    /**
     * Chooses the case in run(). Values 0 to 27 have their own cases, and any other value treats
     * payload as a work tracker.
     */
    public final int discriminator;

    public TaskRunnable(Object payload, int discriminator) {
        this.discriminator = discriminator;
        this.payload = payload;
    }
    
    /**
     * Fetches the font the loader describes, builds a typeface and metadata from it, and reports
     * the result through h's onLoaded or onFailed while holding d. Any failure, including a
     * non-zero fetch result, goes to onFailed instead.
     */
    private final void loadEmojiMetadata() {
        final androidx.emoji2.text.o_2 loader = (androidx.emoji2.text.o_2)this.payload;
        synchronized (loader.d) {
            // Returns without fetching when h is null at the start. h is checked again under d
            // before each report.
            if (loader.h == null) {
                return;
            }
        }
        try {
            final P.FontEntry font = loader.d();
            final int resultCode = font.resultCode;
            if (resultCode == 2) {
                // The lock is taken, but no retry is scheduled here.
                synchronized (loader.d) {
                }
            }
            // Any non-zero code, including 2, reaches the catch below through this exception. For
            // example, code 1 is reported to onFailed as "fetchFonts result is not OK. (1)".
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            final app.work.ComponentHolder metadata;
            // The trace sections are nested and each one ends in a finally, so they stay balanced
            // even when typeface creation, file mapping or metadata creation throws.
            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
            try {
                loader.c.getClass();
                final Context context = loader.a;
                // createFromFontInfo gets a one-element array holding the fetched font, with style
                // 0.
                final P.FontEntry[] fonts = new P.FontEntry[] { font };
                Trace.beginSection(app.work.TraceUtil.sectionName("TypefaceCompat.createFromFontInfo"));
                final Typeface typeface;
                try {
                    typeface = K.TypefaceSupport.impl.createFromFontInfo(context, fonts, 0);
                }
                finally {
                    Trace.endSection();
                }
                final MappedByteBuffer buffer = a.ThemeHelper.mapFile(font.uri, loader.a);
                // Both the mapped font file and the typeface are required; if either is null the
                // result is an "Unable to open file." failure.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    metadata = new app.work.ComponentHolder(typeface, android.support.v4.media.a_2.y(buffer));
                }
                finally {
                    Trace.endSection();
                }
            }
            finally {
                Trace.endSection();
            }
            synchronized (loader.d) {
                if (loader.h != null) {
                    loader.h.onLoaded(metadata);
                }
            }
            // b() runs after reporting on both the success and the failure path, outside the lock.
            loader.b();
        }
        catch (Throwable t) {
            synchronized (loader.d) {
                if (loader.h != null) {
                    loader.h.onFailed(t);
                }
            }
            loader.b();
        }
    }
    
    @Override
    public final void run() {
        switch (this.discriminator) {
            case 27: {
                ((RouteRefresher)this.payload).update();
                return;
            }
            case 26: {
                ((SelectionTracker)this.payload).selectedIndex = -1;
                return;
            }
            case 25: {
                ((MediaRouter.GlobalMediaRouter)this.payload).updateDiscoveryRequest();
                return;
            }
            case 24: {
                // Each tick finishes the handshake for connections that have no output yet, then
                // copies the newest ring-buffer bytes to every connection. The tick repeats only
                // while hasMoreFrames is true.
                final LiveServer liveServer = (LiveServer)this.payload;
                final byte[] ring = liveServer.buffer;
                if (liveServer.hasMoreFrames()) {
                    // Until sourceText, which is sent as the Content-Type, is set, connections
                    // wait untouched, but the tick still reschedules.
                    if (liveServer.sourceText != null) {
                        final Iterator iterator = liveServer.pendingConnections.iterator();
                        while (iterator.hasNext()) {
                            final SocketConnection socketConnection = (SocketConnection)iterator.next();
                            if (socketConnection.output == null) {
                                final Socket socket = socketConnection.socket;
                                try {
                                    // The request line must arrive in one read of at most 512
                                    // bytes. The method and path are the first two tokens after
                                    // splitting on whitespace.
                                    final byte[] request = new byte[512];
                                    final int read = socket.getInputStream().read(request);
                                    if (read <= 0) {
                                        throw new UnsupportedOperationException();
                                    }
                                    final String[] split = new String(request, 0, read).split("\\s+");
                                    if (split.length < 2) {
                                        throw new UnsupportedOperationException();
                                    }
                                    final String method = split[0].trim();
                                    final String path = split[1].trim();
                                    // Accepts only GET or HEAD on "live" or "/live",
                                    // case-insensitive; for example "GET /live HTTP/1.1" yields
                                    // GET and /live. Anything else throws into the catch, which
                                    // drops the connection and closes its socket.
                                    if ((!method.equalsIgnoreCase("GET") && !method.equalsIgnoreCase("HEAD")) || (!path.equalsIgnoreCase("live") && !path.equalsIgnoreCase("/live"))) {
                                        throw new UnsupportedOperationException();
                                    }
                                    final OutputStream outputStream = socket.getOutputStream();
                                    final String contentTypeHeader = "Content-Type: " + liveServer.sourceText + "\r\n";
                                    // The headers are written before the method check, so HEAD
                                    // requests receive them too.
                                    outputStream.write(("HTTP/1.1 200 OK\r\nUser-Agent: VRadio/1.0\r\nConnection: close\r\n" + contentTypeHeader + "\r\n").getBytes());
                                    // A HEAD connection is removed and closed right after its
                                    // headers. A GET connection keeps the stream as its output and
                                    // starts receiving data in this same pass.
                                    if (!method.equalsIgnoreCase("GET")) {
                                        iterator.remove();
                                        outputStream.close();
                                        continue;
                                    }
                                    socketConnection.output = outputStream;
                                }
                                catch (Exception ex) {
                                    Log.getStackTraceString(ex);
                                    iterator.remove();
                                    try {
                                        socket.close();
                                    }
                                    catch (IOException ex2) {}
                                    continue;
                                }
                            }
                            try {
                                // byteOffset counts every byte ever written to the ring, and
                                // bytesSent counts the bytes delivered to this client, so their
                                // difference is the client's backlog.
                                final long writePosition = liveServer.byteOffset;
                                int length = (int)(writePosition - socketConnection.bytesSent);
                                if (length == 0) {
                                    continue;
                                }
                                // A backlog larger than the ring cannot be served because the
                                // older bytes are overwritten, so the client skips ahead to the
                                // oldest byte still held. Example: ring 1000, byteOffset 5000 and
                                // bytesSent 3500 give length 1500, which is clipped to 1000 with
                                // bytesSent moved to 4000.
                                if (length > ring.length) {
                                    length = ring.length;
                                    socketConnection.bytesSent = writePosition - ring.length;
                                }
                                // This is the ring position of the client's next byte, and a span
                                // that crosses the end is written in two parts. Example: ring
                                // 1000, bytesSent 4800 and length 300 give offset 800, so 200
                                // bytes go out from 800 and 100 from 0.
                                final int offset = (int)(socketConnection.bytesSent % ring.length);
                                if (offset + length <= ring.length) {
                                    socketConnection.output.write(ring, offset, length);
                                }
                                else {
                                    final int firstPart = ring.length - offset;
                                    socketConnection.output.write(ring, offset, firstPart);
                                    socketConnection.output.write(ring, 0, length - firstPart);
                                }
                                socketConnection.bytesSent += length;
                            }
                            catch (IOException ex) {
                                // A write failure drops only this client, and the loop goes on
                                // with the others.
                                Log.getStackTraceString(ex);
                                iterator.remove();
                                try {
                                    socketConnection.socket.close();
                                }
                                catch (IOException ex2) {}
                            }
                        }
                    }
                    // Posts a fresh task, so the tick repeats about once a second until
                    // hasMoreFrames returns false.
                    liveServer.handler2.postDelayed(new TaskRunnable(liveServer, 24), 1000L);
                }
                return;
            }
            case 23: {
                final DiskCache diskCache = (DiskCache)this.payload;
                diskCache.getClass();
                try {
                    // Each cache file holds at most 16777216 bytes: a full file is rotated first,
                    // and the drain is capped at the room left. Example: with fileBytes at
                    // 16000000, at most 777216 bytes are drained this tick.
                    if (diskCache.fileBytes >= 16777216) {
                        diskCache.rotateFile();
                    }
                    diskCache.fileBytes += RingBuffer.drainTo(diskCache.ring, diskCache.writeStream, diskCache.writeChannel, 16777216 - diskCache.fileBytes);
                }
                catch (IOException ex) {}
                catch (StreamException ex) {
                    diskCache.evictOldest();
                }
                // The reschedule sits outside the try, so the five-second loop continues after
                // either failure.
                diskCache.handler.postDelayed(new TaskRunnable(diskCache, 23), 5000L);
                return;
            }
            case 22: {
                final FilePlaybackSource filePlaybackSource = (FilePlaybackSource)this.payload;
                // Reads the whole Ogg stream from the file's input on the running thread.
                final BufferedInputSource bufferedInputSource = new BufferedInputSource(0, filePlaybackSource.input, new byte[0]);
                try {
                    filePlaybackSource.readOggStream(bufferedInputSource, true);
                }
                catch (Exception exception) {
                    Log.getStackTraceString(exception);
                }
                finally {
                    // Whatever the read does, the seek semaphore is released and nulled so this
                    // path releases it at most once, and then the input and the descriptor are
                    // closed with their close errors ignored.
                    if (filePlaybackSource.seekPermits != null) {
                        filePlaybackSource.seekPermits.release();
                        filePlaybackSource.seekPermits = null;
                    }
                    try {
                        filePlaybackSource.input.close();
                    }
                    catch (IOException ex) {}
                    try {
                        filePlaybackSource.descriptor.close();
                    }
                    catch (IOException ex) {}
                }
                if (filePlaybackSource.elapsedSeconds == 0.0) {
                    filePlaybackSource.service.getClass();
                }
                // readPermits is released last, after the input and the descriptor are closed, and
                // it is nulled so it is released only once here.
                if (filePlaybackSource.readPermits != null) {
                    filePlaybackSource.readPermits.release();
                    filePlaybackSource.readPermits = null;
                }
                return;
            }
            case 21: {
                final SettingsObserver settingsDialog = (SettingsObserver)this.payload;
                // Kind 0 targets the main activity and updates its volume bar. Any other kind
                // treats target as the now-playing fragment and refreshes its seek bar with its T
                // value.
                switch (settingsDialog.kind) {
                    default: {
                        final NowPlayingFragment nowPlayingFragment = (NowPlayingFragment)settingsDialog.target;
                        nowPlayingFragment.refreshSeekBar(nowPlayingFragment.T);
                        break;
                    }
                    case 0: {
                        ((MainActivity)settingsDialog.target).updateVolumeBar();
                        break;
                    }
                }
                return;
            }
            case 20: {
                // Each registered download listener receives the same short array reference.
                for (final ItemChangeListener listener : (ArrayList<ItemChangeListener>)DownloadManager.listeners) {
                    listener.updateItems((short[])this.payload);
                }
                return;
            }
            case 19: {
                ((TextInputLayout)this.payload).q.requestLayout();
                return;
            }
            case 18: {
                final j3.DropdownIconDelegate delegate = (j3.DropdownIconDelegate)this.payload;
                // The popup state just read is applied to the icon and then stored in popupShown.
                final boolean popupShowing = delegate.textView.isPopupShowing();
                delegate.updateIconState(popupShowing);
                delegate.popupShown = popupShowing;
                return;
            }
            case 17: {
                ((j3.ClearIconDelegate)this.payload).updateIconState(true);
                return;
            }
            case 16: {
                final Q2.SettleTracker tracker = (Q2.SettleTracker)this.payload;
                // Clears posted before a possible new scheduleSettle call. The task keeps
                // rescheduling while the drag helper is still settling; once settling stops, the
                // target state is applied only if the behavior's u is still 2.
                tracker.posted = false;
                final SideSheetBehavior behavior = (SideSheetBehavior)tracker.behavior;
                final Z.DragHelper dragHelper = behavior.v;
                if (dragHelper != null && dragHelper.continueSettling()) {
                    tracker.scheduleSettle(tracker.targetState);
                }
                else if (behavior.u == 2) {
                    behavior.f(tracker.targetState);
                }
                return;
            }
            case 15: {
                ((com.google.android.material.timepicker.e_2)this.payload).m();
                return;
            }
            case 14: {
                final app.appset.ValueHolder holder = (app.appset.ValueHolder)this.payload;
                final a3.ViewBinder binder = (a3.ViewBinder)holder.first;
                // A null binder makes the task a no-op. Otherwise second is bound as the state and
                // third as the view, with true as the last argument.
                if (binder != null) {
                    binder.bind((a3.ViewState)holder.second, (View)holder.third, true);
                }
                return;
            }
            case 13: {
                final androidx.lifecycle.C_2 processOwner = (androidx.lifecycle.C_2)this.payload;
                final androidx.lifecycle.t_2 registry = processOwner.s;
                // ON_PAUSE is dispatched only when o is zero, and p is set at the same time.
                // ON_STOP requires n to be zero and p to be true, and it sets q.
                if (processOwner.o == 0) {
                    processOwner.p = true;
                    registry.d(androidx.lifecycle.l_2.ON_PAUSE);
                }
                if (processOwner.n == 0 && processOwner.p) {
                    registry.d(androidx.lifecycle.l_2.ON_STOP);
                    processOwner.q = true;
                }
                return;
            }
            case 12: {
                // Throws when the n collection holds any element; an empty collection returns
                // quietly.
                final Iterator iterator = ((M_2)this.payload).n.iterator();
                if (iterator.hasNext()) {
                    throw B0.ErrorHelper.fromIterator(iterator);
                }
                return;
            }
            case 11: {
                final androidx.fragment.app.w_2 fragment = (androidx.fragment.app.w_2)this.payload;
                fragment.d0.r.d(fragment.q);
                fragment.q = null;
                return;
            }
            case 10: {
                this.loadEmojiMetadata();
                return;
            }
            case 9: {
                androidx.activity.m_2.a((androidx.activity.m_2)this.payload);
                return;
            }
            case 8: {
                final androidx.activity.i_2 owner = (androidx.activity.i_2)this.payload;
                // Runs the pending runnable o and then clears it. If run() throws, o stays set.
                final Runnable runnable = owner.o;
                if (runnable != null) {
                    runnable.run();
                    owner.o = null;
                }
                return;
            }
            case 7: {
                final Completer completion = (Completer)this.payload;
                // A null completer is skipped; otherwise the future completes with a null value.
                if (completion != null) {
                    completion.set(null);
                }
                return;
            }
            case 6: {
                ((CarouselLayoutManager)this.payload).s0();
                return;
            }
            case 5: {
                ((ImageView)this.payload).requestFocus();
                return;
            }
            case 4: {
                ((NowPlayingFragment)this.payload).setElapsedTextNow();
                return;
            }
            case 3: {
                final Activity activity = (Activity)this.payload;
                // A finishing activity is left alone.
                if (!activity.isFinishing()) {
                    final int sdkInt = Build.VERSION.SDK_INT;
                    // API 28 and later use a plain recreate.
                    if (sdkInt >= 28) {
                        activity.recreate();
                        return;
                    }
                    final boolean needsRelaunch = sdkInt == 26 || sdkInt == 27;
                    final Method relaunchMethod = RecreateHelper.relaunchMethod;
                    // Below API 28, a performStop method must have been found, and on 26 and 27
                    // the relaunch method is needed as well. If these conditions fail, the
                    // activity gets a plain recreate.
                    if ((!needsRelaunch || relaunchMethod != null) && (RecreateHelper.performStopMethod != null || RecreateHelper.performStopLegacyMethod != null)) {
                        try {
                            // If the token or the main thread read by reflection is null, or any
                            // reflection step throws, the code falls through to a plain recreate.
                            final Object token = RecreateHelper.tokenField.get(activity);
                            if (token != null) {
                                final Object mainThread = RecreateHelper.mainThreadField.get(activity);
                                if (mainThread != null) {
                                    final Application application = activity.getApplication();
                                    // The lifecycle callbacks are registered and a task carrying
                                    // the token is posted before the relaunch or recreate.
                                    final RecreateCallbacks callbacks = new RecreateCallbacks(activity);
                                    application.registerActivityLifecycleCallbacks(callbacks);
                                    final Handler handler = RecreateHelper.mainHandler;
                                    handler.post(new PostedTask(callbacks, 5, token));
                                    final boolean relaunchDirectly = sdkInt == 26 || sdkInt == 27;
                                    try {
                                        if (relaunchDirectly) {
                                            // Calls the relaunch method by reflection with the
                                            // token and eight fixed arguments, in the order the
                                            // call expects.
                                            relaunchMethod.invoke(mainThread, new Object[] { token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE });
                                        }
                                        else {
                                            activity.recreate();
                                        }
                                    }
                                    finally {
                                        // Posted in finally, so the second task is queued even if
                                        // the relaunch throws; in that case the throw reaches the
                                        // catch and a plain recreate follows.
                                        handler.post(new PostedTask(application, 6, callbacks));
                                    }
                                    return;
                                }
                            }
                        }
                        catch (Throwable t) {
                            // Falls back to a plain recreate below.
                        }
                    }
                    activity.recreate();
                }
                return;
            }
            case 2: {
                final SessionCallbackRelay callback = (SessionCallbackRelay)this.payload;
                // MainActivity holds the only media controller (castSession); WidgetActivity's controller is billing.
                ((MainActivity)callback.target).castSession.registerCallback(callback);
                return;
            }
            case 1: {
                final SessionCallbackRelay callback = (SessionCallbackRelay)this.payload;
                ((MainActivity)callback.target).castSession.registerCallback(callback);
                return;
            }
            case 0: {
                final MainActivity activity2 = (MainActivity)this.payload;
                activity2.getClass();
                // Starts ads initialization with the volume step as its completion. If
                // initialization is already running, the initializer is queued; if it is done, the
                // volume is applied at once; otherwise this call marks it running, queues the
                // initializer and starts it.
                final VolumeInitializer volumeInitializer = new VolumeInitializer(activity2);
                final MobileAdsCore ads = MobileAdsCore.getInstance();
                // Holding initLock makes checking and setting initializing one step, so only the
                // first caller starts initialization and later callers are queued.
                synchronized (ads.initLock) {
                    if (ads.initializing) {
                        ads.pendingListeners.add(volumeInitializer);
                        return;
                    }
                    if (ads.initialized) {
                        ads.currentStatus();
                        volumeInitializer.applyVolume();
                        return;
                    }
                    ads.initializing = true;
                    ads.pendingListeners.add(volumeInitializer);
                }
                // Client setup runs under settingsLock. A RemoteException skips the remaining
                // setup calls but not initialization itself.
                synchronized (ads.settingsLock) {
                    try {
                        ads.ensureClient(activity2);
                        ads.client.zzs(new StatusCallback(ads));
                        ads.client.zzo(new zzbpc());
                        final RequestConfig config = ads.requestConfig;
                        // The request configuration is pushed to the client only when its
                        // tagSetting is not -1.
                        if (config.tagSetting != -1) {
                            try {
                                ads.client.zzu(new RequestConfigParcel(config));
                            }
                            catch (RemoteException ex) {}
                        }
                    }
                    catch (RemoteException ex) {}
                    zzbcn.zza(activity2);
                    // Two flags choose the thread, each combined with the same zzkO setting: the
                    // first sends initialization to the background executor, the second to the
                    // secondary executor, and otherwise it runs on the calling thread.
                    if ((Boolean)zzbel.zza.zze() && (Boolean)AdsRegistry.instance.flags.zza(zzbcn.zzkO)) {
                        AdsLog.debug("Initializing on bg thread");
                        AdsExecutors.background.execute(new InitRunnable(ads, activity2, 0));
                    }
                    else if ((Boolean)zzbel.zzb.zze() && (Boolean)AdsRegistry.instance.flags.zza(zzbcn.zzkO)) {
                        AdsExecutors.secondary.execute(new InitRunnable(ads, activity2, 1));
                    }
                    else {
                        AdsLog.debug("Initializing on calling thread");
                        ads.startInitialization(activity2);
                    }
                }
                return;
            }
            default: {
                // Any other discriminator treats payload as a work tracker and hands a PendingTask
                // of kind 13 to its executor.
                final u1.WorkTracker tracker = (u1.WorkTracker)this.payload;
                tracker.getClass();
                final PendingTask task = new PendingTask(tracker, 13);
                ((v1.TaskExecutor)tracker.executor).execute(task);
                return;
            }
        }
    }
}
