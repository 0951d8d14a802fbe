/*
 * Bundles many small deferred jobs into one Runnable. The integer kind picks the job in run(), and
 * the untyped target and payload are cast to whatever that job expects, so a mismatched pair only
 * fails with ClassCastException once run() executes. Jobs range from UI updates (removing views,
 * reattaching swipe listeners, flashing progress text, pruning title lists) through SSDP device
 * discovery and media-route descriptors to WorkManager and serial-executor plumbing, stream
 * segment loading and blocking accept loops on local server sockets. Some jobs post their
 * follow-up to a Handler on the main Looper. A job keeps no state beyond its three final fields.
 */
package app.ui;

import app.media.effects.StringUtils;
import app.playback.AdTimer;
import app.playback.CollectionRepository;
import app.playback.DownloadManager;
import app.playback.DownloadRequest;
import app.playback.StationPlayer;
import app.playback.StationSync;
import androidx.fragment.app.FragmentActivity;
import app.popup.IntentPopup;
import app.adapter.GroupTitlesAdapter;
import app.discovery.Device;
import app.discovery.DeviceDescription;
import app.discovery.PlaybackService2;
import app.discovery.PlaybackStateHandler;
import app.discovery.SsdpListener;
import app.discovery.UpnpRouteProvider;
import app.discovery.VLinkManager;
import app.media.stream.FloatSegment;
import app.media.stream.LiveServer;
import app.media.stream.NumberedSegment;
import app.media.stream.SocketConnection;
import app.media.stream.StreamLoader;
import app.model.Chunk;
import app.model.Station2;
import app.model.TimedRecord;
import app.tasks.StartupTask;
import app.ui2.ItemListFragment;
import app.ui2.NowPlayingFragment;
import app.ui2.SwipeTouchListener;
import app.ui2.SyncSettingsFragment;
import app.ui2.TaskRunnable;
import app.ui2.TextOnRepeatListener;
import app.ui2.TitlesHistoryFragment;
import app.work.ComponentHolder;
import app.work.DeviceRegistry;
import app.work.VLinkRegistry;
import app.work.WorkGenerationalId;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.room.RoomSQLiteQuery;
import androidx.room.TransactionExecutor;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.StartStopToken;
import androidx.work.impl.ExecutionListener;
import androidx.work.impl.Processor;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpecDao;
import androidx.work.impl.utils.SerialExecutorImpl;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.solnera.vradio.MainActivity;

import typeface.TypefaceTarget;
import scheduling.WorkScheduler;
import events.ResultEvent;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import checks.Preconditions;
import app.prefs.Prefs;
import auth.AuthResult;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import ui.PopupTitle;
import com.solnera.vradio.R;

public final class TaskRunner implements Runnable {
    /**
     * Selects the job in run(); values 0 to 28 have their own branch, and any other value reaches
     * the job-finished default.
     */
    public final int kind;
    /**
     * Job input whose type depends on kind; run() casts it without checking.
     */
    public final Object payload;
    /**
     * Object the job acts on, likewise cast per kind; for kind 20 it is the activity that receives
     * the follow-up startup task.
     */
    public final Object target;

    /**
     * Shortcut for the download job: always sets kind 20, with the request as payload and the
     * activity as target.
     */
    public TaskRunner(DownloadRequest payload, MainActivity target) {
        this.kind = 20;
        this.payload = payload;
        this.target = target;
    }

    /**
     * General constructor; the argument order is target, kind, payload, which differs from the
     * field order.
     */
    public TaskRunner(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    // Reads the location and uuid headers of a discovery response and adds or updates the matching device.
    private final void updateDeviceFromResponse() {
        SsdpListener listener = (SsdpListener) this.target;
        String response = (String) this.payload;
        // Only the header-name search ignores case; the index it yields is then used on the
        // original response text.
        int indexOf = response.toLowerCase(Locale.ROOT).indexOf("location:");
        if (indexOf >= 0) {
            // 9 is the length of "location:", so the value starts right after the colon.
            indexOf += 9;
            int lineEnd = response.indexOf("\r\n", indexOf);
            String location;
            // The value runs to the next CRLF or the end of the text, is trimmed, and loses every
            // trailing slash, e.g. " /desc/root// " becomes "/desc/root".
            for (location = response.substring(indexOf, lineEnd < 0 ? response.length() : lineEnd).trim(); location.endsWith("/"); location = location.substring(0,
                    location.length() - 1)) {}
            // Unlike the location lookup, this search is case-sensitive and takes the first
            // "uuid:" anywhere in the response; without one the response is ignored.
            int uuidStart = response.indexOf("uuid:");
            if (uuidStart >= 0) {
                uuidStart += 5;
                int uuidEnd = response.indexOf("\r\n", uuidStart);
                int colonIndex = response.indexOf(":", uuidStart);
                // The uuid ends at the line's CRLF unless a colon comes first: for
                // "uuid:abc::upnp:rootdevice\r\n" the colon after "abc" wins and the uuid is
                // "abc"; with no CRLF and no colon it runs to the end of the text.
                if (uuidEnd <= uuidStart || colonIndex >= 0 && colonIndex <= uuidEnd) {
                    if (uuidEnd < 0 && colonIndex < 0) {
                        uuidEnd = response.length();
                    } else {
                        uuidEnd = colonIndex;
                    }
                }
                String uuid = response.substring(uuidStart, uuidEnd).trim();
                DeviceRegistry registry = listener.manager.deviceRegistry;
                Device found;
                // Linear search by uuid while holding the device list's monitor; found is left
                // null when no entry matches.
                synchronized ((ArrayList) registry.devices) {
                    Iterator iterator = ((ArrayList) registry.devices).iterator();
                    do {
                        if (!iterator.hasNext()) {
                            found = null;
                            break;
                        }
                        found = (Device) iterator.next();
                    } while (!found.uuid.equals(uuid));
                }
                if (found == null) {
                    // A new device is stored only once its description has been fetched; if that
                    // yields null the response is dropped, so a later response for the same uuid
                    // tries again.
                    Device device = new Device((UpnpRouteProvider) registry.owner, uuid, location);
                    DeviceDescription description = Device.fetchDescription(device);
                    if (description == null) {
                        return;
                    }
                    device.info = description;
                    ArrayList deviceList;
                    deviceList = (ArrayList) registry.devices;
                    // The list is locked again for the add because the lock was released before
                    // the description fetch.
                    synchronized (deviceList) {
                        ((ArrayList) registry.devices).add(device);
                    }
                } else {
                    // Every response for a known device refreshes lastSeen, even when nothing else
                    // changes.
                    found.lastSeen = SystemClock.elapsedRealtime();
                    // An unchanged location returns here, so refresh() only runs after an add or
                    // an update.
                    if (found.location.equals(location)) {
                        return;
                    }
                    // On a new location the description is fetched again; if that fails, the old
                    // location and info both stay.
                    DeviceDescription description = Device.fetchDescription(found);
                    if (description == null) {
                        return;
                    }
                    // Location and info are replaced together under the list lock, so a reader
                    // holding it sees a matching pair.
                    synchronized ((ArrayList) registry.devices) {
                        found.location = location;
                        found.info = description;
                    }
                }
                registry.refresh();
            }
        }
    }

    @Override
    public final void run() {
        // kind selects which of the bundled tasks this runnable performs
        switch (this.kind) {
            case 0:
                {
                    Intent intent = (Intent) this.payload;
                    int requestCode = MainActivity.REQUEST_CODE;
                    FragmentActivity activity = (MainActivity) this.target;
                    activity.getClass();
                    // Showing the popup can throw BadTokenException when the activity's window
                    // token is no longer valid; the popup is then skipped and
                    // reviewAppRemainingShows is stored as 1 instead.
                    try {
                        IntentPopup popup = new IntentPopup(activity, intent);
                        StringUtils.showPopup(activity.findViewById(R.id.main_root), popup);
                    } catch (WindowManager.BadTokenException e) {
                        Prefs.getInstance(activity).preferences.edit().putInt("reviewAppRemainingShows", 1).apply();
                    }
                    return;
                }
            // The registry's owner must be a MainActivity here; the payload station is started
            // with fixed argument values.
            case 1:
                ((MainActivity) ((DeviceRegistry) this.target).owner).startPlayback((Station2) this.payload, null, 1, true, true, false, false, 121);
                return;
            case 2:
                {
                    Runnable command = (Runnable) this.target;
                    Preconditions.checkParameter(command, "$command");
                    TransactionExecutor lock = (TransactionExecutor) this.payload;
                    Preconditions.checkParameter(lock, "this$0");
                    // scheduleNext runs in finally, so the executor's queue moves on even when the
                    // command throws.
                    try {
                        command.run();
                    } finally {
                        lock.scheduleNext();
                    }
                    return;
                }
            // Kinds 3 and 4 both detach the payload view from the target parent.
            case 3:
                ((ViewGroup) this.target).removeView((ImageView) this.payload);
                return;
            case 4:
                ((ViewGroup) this.target).removeView((View) this.payload);
                return;
            case 5:
                {
                    NowPlayingFragment fragment = ((SwipeTouchListener) this.target).host;
                    fragment.getClass();
                    View view = (View) this.payload;
                    Context context = view.getContext();
                    // A fresh SwipeTouchListener bound to the same fragment, built from the view's
                    // own context, replaces the view's touch listener.
                    view.setOnTouchListener(new SwipeTouchListener(context, fragment));
                    return;
                }
            case 6:
                {
                    ItemListFragment fragment = (ItemListFragment) this.target;
                    fragment.getClass();
                    Context context = ((SwipeRefreshLayout) this.payload).getContext();
                    // The sync runs on whatever thread executes this job; only its result is
                    // handed to the main thread, where a TaskRunnable of kind 0 receives it.
                    AuthResult result = StationSync.sync(context);
                    Looper mainLooper = Looper.getMainLooper();
                    new Handler(mainLooper).post(new TaskRunnable(fragment, context, result, 0));
                    return;
                }
            case 7:
                {
                    View rootView = ((SyncSettingsFragment) this.target).T;
                    if (rootView != null) {
                        TextView textView = (TextView) rootView.findViewById(R.id.progress_text);
                        // The label is made visible (0), then fades from opaque to transparent
                        // over 200 ms and, with one repeat in reverse mode (2), back to opaque,
                        // 400 ms in all; the text to show goes to the animation listener.
                        textView.setVisibility(0);
                        Animation animation = new AlphaAnimation(1.0F, 0.0F);
                        animation.setDuration(200L);
                        animation.setRepeatCount(1);
                        animation.setRepeatMode(2);
                        String text = (String) this.payload;
                        animation.setAnimationListener(new TextOnRepeatListener(textView, text));
                        textView.startAnimation(animation);
                    }
                    return;
                }
            case 8:
                ((TypefaceTarget) this.target).applyTypeface((Typeface) this.payload);
                return;
            case 9:
                {
                    Processor notifier = (Processor) this.target;
                    WorkGenerationalId id = (WorkGenerationalId) this.payload;
                    // Listeners are notified while holding the processor's lock, and each is told
                    // the work id finished with needsReschedule false.
                    synchronized (notifier.lock) {
                        for (ExecutionListener listener : (ArrayList<ExecutionListener>) notifier.listeners) {
                            listener.onExecuted(id, false);
                        }
                    }
                    return;
                }
            case 10:
                ((WorkScheduler) this.target).processor.enqueue((StartStopToken) this.payload, 3);
                return;
            case 11:
                {
                    androidx.activity.l_2 host = (androidx.activity.l_2) this.target;
                    androidx.activity.x_2 callback = (androidx.activity.x_2) this.payload;
                    int flags = androidx.activity.l_2.F;
                    androidx.activity.g cb = new androidx.activity.g(callback, host);
                    host.n.a(cb);
                    return;
                }
            case 12:
                {
                    // Each callback in the list receives the same event result, in list order.
                    Iterator iterator = ((List) this.target).iterator();
                    while (iterator.hasNext()) {
                        ((ActivityResultCallback) iterator.next()).onActivityResult(((ResultEvent) this.payload).result);
                    }
                    return;
                }
            case 13:
                {
                    String s = ((UUID) this.payload).toString();
                    Preconditions.checkExpression(s, "id.toString()");
                    android.support.v4.media.a_2.c((WorkManagerImpl) this.target, s);
                    return;
                }
            case 14:
                {
                    WorkSpecDao dao = ((WorkDatabase) this.target).t();
                    dao.getClass();
                    // Collects the ids of work specs tagged "offline_ping_sender_work" whose state
                    // is outside 2, 3 and 5.
                    RoomSQLiteQuery query = RoomSQLiteQuery.acquire(1,
                            "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM worktag WHERE tag=?)");
                    query.bindString(1, "offline_ping_sender_work");
                    WorkDatabase database = dao.database;
                    database.b();
                    Cursor cursor = database.m(query);
                    ArrayList list;
                    // The cursor is read fully, then cursor and query are released in finally
                    // before any id is acted on, so the later calls never run with the cursor
                    // open.
                    try {
                        int count = cursor.getCount();
                        list = new ArrayList<>(count);
                        while (cursor.moveToNext()) {
                            list.add(cursor.getString(0));
                        }
                    } finally {
                        cursor.close();
                        query.release();
                    }
                    // Each collected id is passed, with the payload WorkManagerImpl, to the same
                    // call used for kind 13.
                    for (String id : (ArrayList<String>) list) {
                        android.support.v4.media.a_2.c((WorkManagerImpl) this.payload, id);
                    }
                    return;
                }
            case 15:
                {
                    PlaybackService2 service = (PlaybackService2) ((PlaybackStateHandler) this.target).context;
                    // The current station is read after the first preference load and the source
                    // after the second; both are applied before the payload station is reported.
                    StationPlayer.loadPreferences(service);
                    Station2 station = StationPlayer.currentStation;
                    StationPlayer.loadPreferences(service);
                    service.applyStationState(station, StationPlayer.currentSource);
                    StationPlayer.onStationUpdated(service, (Station2) this.payload);
                    return;
                }
            case 16:
                {
                    DeviceRegistry registry = (DeviceRegistry) this.target;
                    registry.getClass();
                    ArrayList items = ((MediaRouteProviderDescriptor.Builder) this.payload).items;
                    // Kinds 16 and 18 publish a descriptor built from the builder's collected
                    // items on their route provider.
                    MediaRouteProviderDescriptor descriptor = new MediaRouteProviderDescriptor(items, false);
                    ((UpnpRouteProvider) registry.owner).setDescriptor(descriptor);
                    return;
                }
            case 17:
                updateDeviceFromResponse();
                return;
            case 18:
                {
                    VLinkRegistry linkRegistry = (VLinkRegistry) this.target;
                    linkRegistry.getClass();
                    ArrayList items = ((MediaRouteProviderDescriptor.Builder) this.payload).items;
                    MediaRouteProviderDescriptor descriptor = new MediaRouteProviderDescriptor(items, false);
                    ((VLinkManager) linkRegistry.manager).setDescriptor(descriptor);
                    return;
                }
            case 19:
                {
                    Runnable task = (Runnable) this.payload;
                    SerialExecutorImpl lock = (SerialExecutorImpl) this.target;
                    lock.getClass();
                    try {
                        task.run();
                    } finally {
                        lock.scheduleNext();
                    }
                    return;
                }
            case 20:
                {
                    DownloadRequest request = (DownloadRequest) this.payload;
                    boolean started = DownloadManager.runRequest(request);
                    MainActivity activity = (MainActivity) this.target;
                    // runRequest is tried first; only when it returns false does the fallback
                    // check canDownload and then call executeTask, and the startup task (kind 4)
                    // is posted to the main thread only if one of them succeeds.
                    if (started || DownloadManager.canDownload(activity) && DownloadManager.executeTask(request)) {
                        Looper mainLooper = Looper.getMainLooper();
                        new Handler(mainLooper).post(new StartupTask(activity, 4));
                    }
                    return;
                }
            case 21:
                StationPlayer.onStationUpdated(((PlaybackStateHandler) this.target).context, (Station2) this.payload);
                return;
            case 22:
                // Removes the saved chunk from each fragment listed in pendingTitles, notifying
                // the adapter at its old index; fragments without it are left unchanged but still
                // refresh their empty state.
                for (TitlesHistoryFragment fragment : (ArrayList<TitlesHistoryFragment>) CollectionRepository.pendingTitles) {
                    GroupTitlesAdapter adapter = fragment.adapter;
                    int index = adapter.groups.indexOf((Chunk) this.target);
                    if (index >= 0) {
                        adapter.groups.remove(index);
                        adapter.notifyItemRemoved(index);
                    }
                    fragment.updateEmptyState(fragment.view);
                }
                AdTimer.tickActivities(1, true);
                // The payload must be a Context; the toast uses duration 1, Toast.LENGTH_LONG.
                Toast.makeText((Context) this.payload, R.string.station_saved, 1).show();
                return;
            case 23:
                for (TitlesHistoryFragment fragment : (ArrayList<TitlesHistoryFragment>) CollectionRepository.pendingTitles) {
                    GroupTitlesAdapter adapter = fragment.adapter;
                    int index = 0;
                    while (true) {
                        ArrayList groups = adapter.groups;
                        if (index < groups.size()) {
                            Chunk chunk = (Chunk) groups.get(index);
                            long position = chunk.position;
                            TimedRecord record = (TimedRecord) this.target;
                            // A group is touched only when its position equals the record's expiry
                            // and the record is removed from its children; the short-circuit skips
                            // the removal otherwise.
                            if (position != record.expiry || !chunk.children.remove(record)) {
                                index++;
                                continue;
                            }
                            // For groups at positions 100 and 200 and a record with expiry 200 in
                            // a group of two children, one child remains and item 1 is redrawn;
                            // had it been the only child, group 1 would be removed.
                            if (chunk.children.isEmpty()) {
                                adapter.groups.remove(index);
                                adapter.notifyItemRemoved(index);
                            } else {
                                adapter.notifyItemChanged(index);
                            }
                        }
                        fragment.updateEmptyState(fragment.view);
                        // The scan stops after the first removal or at the end of the list, and
                        // the empty state is updated once per fragment either way.
                        break;
                    }
                }
                AdTimer.tickActivities(1, true);
                Toast.makeText((Context) this.payload, R.string.station_saved, 1).show();
                return;
            case 24:
                ((PopupTitle) this.target).setSubtitle((String) this.payload);
                return;
            case 25:
                ((StreamLoader) this.target).load((FloatSegment) this.payload);
                return;
            case 26:
                {
                    StreamLoader loader = (StreamLoader) this.target;
                    loader.getClass();
                    NumberedSegment segment = (NumberedSegment) this.payload;
                    long number = segment.number + 1L;
                    String prefix = segment.referer;
                    long duration = segment.duration;
                    String template = segment.template;
                    String baseUrl = segment.userAgent;
                    // Requests the following segment: template, userAgent, referer and duration
                    // are copied and the number goes up by one, e.g. 41 becomes 42.
                    loader.load(new NumberedSegment(template, baseUrl, prefix, duration, number));
                    return;
                }
            case 27:
                {
                    ServerSocket serverSocket = (ServerSocket) this.payload;
                    LiveServer server = (LiveServer) this.target;
                    server.getClass();
                    try {
                        // Blocking accept loop: each connection is wrapped and queued in
                        // pendingConnections; closing the socket elsewhere makes accept throw,
                        // which ends the loop without an error.
                        while (!serverSocket.isClosed()) {
                            Socket socket = serverSocket.accept();
                            server.pendingConnections.add(new SocketConnection(socket));
                        }
                    } catch (IOException e) {}
                    return;
                }
            case 28:
                {
                    ServerSocket serverSocket = (ServerSocket) this.payload;
                    ComponentHolder holder = (ComponentHolder) this.target;
                    holder.getClass();
                    try {
                        while (!serverSocket.isClosed()) {
                            // Each socket is served on this thread before the next accept, and any
                            // exception ends the loop.
                            holder.serveImage(serverSocket.accept());
                        }
                    } catch (Exception e) {}
                    return;
                }
            // Any kind outside 0 to 28 tells JobScheduler the job is done, with wantsReschedule
            // false.
            default:
                {
                    int jobId = JobInfoSchedulerService.n;
                    ((JobInfoSchedulerService) this.target).jobFinished((JobParameters) this.payload, false);
                    return;
                }
        }
    }
}
