/*
 * Bundles many unrelated deferred actions into one Runnable: kind picks a branch in run, and the
 * untyped fields receiver, first and second carry that branch's arguments, cast back to concrete
 * types when it runs. The constructors differ only in how they place their arguments into these
 * three fields and whether they fix kind. Some branches do blocking network or future waits and
 * then post results to the main looper, others forward codec callbacks, update the collection
 * database and lists, build stream segments, or schedule transport events. The arguments must
 * match the types that the chosen branch casts to, or run throws ClassCastException.
 */
package app.ui2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.emoji2.text.h_2;
import androidx.emoji2.text.j;
import androidx.emoji2.text.k_2;
import androidx.emoji2.text.o_2;
import androidx.fragment.app.Z_2;
import androidx.fragment.app.f_2;
import androidx.work.StartStopToken;
import androidx.work.impl.ExecutionListener;
import androidx.work.impl.Processor;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.model.WorkSpecKt;
import androidx.work.impl.utils.StartWorkRunnable;

import com.android.billingclient.api.Purchase;
import com.solnera.vradio.MainActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

import kotlin.jvm.internal.Lambda;

import app.adapter.SuggestionAdapter;
import app.api.AckResult;
import auth.AuthResult;
import app.media.effects.StringUtils;
import app.async.ObservableFuture;
import app.cache.ActivityHolder;
import C2.BaseSegment;
import app.prefs.Prefs;
import androidx.emoji2.text.DefaultEmojiCompatConfig;
import app.func.Action;
import app.media.stream.StreamLoader;
import app.model.AudioInfo;
import app.model.Chunk;
import app.model.TreeNode;
import app.model.SimpleRecord;
import app.model.TimedRecord;
import app.model.TrackItem;
import app.playback.AccountHelper;
import app.playback.AdTimer;
import app.playback.CollectionRepository;
import app.playback.SyncClient;
import app.station.db.AppDatabase;
import app.station.db.DeviceProtectedPreferences;
import androidx.emoji2.text.EmojiCompat;
import app.transport.backend.EventBackend;
import app.transport.client.ClientBackend;
import app.transport.runtime.EventContext;
import app.transport.runtime.EventRecord;
import app.transport.scheduling.EventScheduler;
import app.transport.store.EventStore;
import app.transport.sync.SyncGuard;
import app.ui.TaskRunner;
import app.ui.TransportContextLoader;
import app.work.WorkGenerationalId;
import audio.player.CodecAudioPlayer;
import audio.player.CodecCallback;
import com.solnera.vradio.R;

public final class TaskRunnable implements Runnable {
    /**
     * Values 0 to 17 each have their own branch, and any other value, including the 18 set by the
     * scheduler constructor, falls through to the event-scheduling default branch.
     */
    public final int kind;
    public final Object first, second, receiver;

    /**
     * Puts the Context into first and the item into second, which is the layout that cases 10 to
     * 12 read.
     */
    public TaskRunnable(CollectionRepository repo, Object item, Context context, int type) {
        kind = type;
        receiver = repo;
        this.second = item;
        first = context;
    }

    /**
     * Places a into receiver, b into first and c into second, so callers must pass them in the
     * order the branch for type expects.
     */
    public TaskRunnable(Object a, Object b, Object c, int type) {
        kind = type;
        receiver = a;
        first = b;
        second = c;
    }

    public TaskRunnable(Context context, AckResult result, Purchase purchase) {
        kind = 9;
        first = context;
        receiver = result;
        second = purchase;
    }

    /**
     * The action is cast to Lambda here, so a non-Lambda Action fails at construction rather than
     * at run time.
     */
    public TaskRunnable(AtomicBoolean cancelled, Completer callback, Action action) {
        kind = 4;
        receiver = cancelled;
        first = callback;
        second = (Lambda) action;
    }

    public TaskRunnable(EventScheduler scheduler, EventContext context, TransportContextLoader loader, EventRecord event) {
        kind = 18;
        receiver = scheduler;
        first = context;
        second = event;
    }

    @Override
    public void run() {
        switch (kind) {
            // Always shows the auth message. Code 0 triggers an activity tick, code -1 clears the
            // stored tokens and opens the sync settings screen, and any other code only shows the
            // toast.
            case 0 -> {
                ItemListFragment chc = (ItemListFragment) receiver;
                AuthResult ar = (AuthResult) second;
                Context context = (Context) first;

                Toast.makeText(context, ar.message, Toast.LENGTH_LONG).show();
                switch (ar.code) {
                    case 0 -> AdTimer.tickActivities(1, true);
                    case -1 -> {
                        AccountHelper.clearTokens(context);
                        MainActivity activity = (MainActivity) chc.Q();
                        activity.showFragment(new SyncSettingsFragment());
                    }
                }
            }
            // Performs a blocking HTTP logout, so it must run off the main thread. Both tokens go
            // in the query string, read from prefs "oaat" and "oart" with "" when unset.
            case 1 -> {
                SyncSettingsFragment acp = (SyncSettingsFragment) receiver;
                ViewGroup saveContainer = (ViewGroup) second;
                Context context = ((View) first).getContext();

                AuthResult result;
                try {
                    DeviceProtectedPreferences prefs = Prefs.of(context);
                    String url = "https://api.example/mapi/logout?access_token="
                            + prefs.prefs.getString("oaat", "") + "&refresh_token="
                            + prefs.prefs.getString("oart", "");
                    HttpURLConnection c = (HttpURLConnection) new URL(StringUtils.serverUrl(url)).openConnection();
                    c.setRequestMethod("GET");
                    c.setConnectTimeout(15_000);
                    c.setRequestProperty("Accept-Language", context.getString(R.string.account_accept_language));
                    result = AuthResult.fromResponse(context, AccountHelper.readResponse(c));
                } catch (SSLHandshakeException e) {
                    Throwable cause = e.getCause();
                    if (cause != null && cause.getClass() == SSLProtocolException.class)
                        result = AuthResult.sslError(context);
                    else
                        result = AuthResult.ioError(context);
                } catch (UnknownHostException | SocketTimeoutException e) {
                    result = AuthResult.unreachable(context);
                } catch (IOException e) {
                    result = AuthResult.ioError(context);
                } finally {
                    // Runs on every outcome, so the local tokens are cleared and the UI update
                    // scheduled even when the server cannot be reached.
                    AccountHelper.clearTokens(context);
                    AccountHelper.scheduleUiUpdate(context);
                }

                // Both runnables go to the main looper and run in posting order: the layout reset
                // first, then the message.
                new Handler(Looper.getMainLooper()).post(new LayoutResetRunnable(acp, saveContainer, 1));
                new Handler(Looper.getMainLooper()).post(new StationLoader(context, result.message, 0));
            }
            // Sends a blocking POST with a form body. An email of "a+b@x" is written as
            // "email=a%2Bb%40x" because URLEncoder escapes '+' and '@'.
            case 2 -> {
                SyncSettingsFragment acp = (SyncSettingsFragment) receiver;
                EditText mEmailText = (EditText) first;
                ViewGroup saveContainer = (ViewGroup) second;
                Context context = mEmailText.getContext();
                String email = mEmailText.getText().toString();

                AuthResult result;
                try {
                    URL url = new URL(StringUtils.serverUrl("https://api.example/mapi/reset_password"));
                    HttpURLConnection c = (HttpURLConnection) url.openConnection();
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setConnectTimeout(15_000);
                    c.setRequestProperty("Accept-Language", context.getString(R.string.account_accept_language));

                    // Try-with-resources closes the writer and stream, flushing the body before
                    // readResponse reads the reply.
                    try (OutputStream os = c.getOutputStream();
                         OutputStreamWriter writer = new OutputStreamWriter(os)) {
                        writer.write("email=");
                        writer.write(URLEncoder.encode(email, "UTF-8"));
                    }

                    result = AuthResult.fromResponse(context, AccountHelper.readResponse(c));
                } catch (SSLHandshakeException e) {
                    Throwable cause = e.getCause();
                    if (cause != null && cause.getClass() == SSLProtocolException.class)
                        result = AuthResult.sslError(context);
                    else
                        result = AuthResult.ioError(context);
                } catch (UnknownHostException | SocketTimeoutException e) {
                    result = AuthResult.unreachable(context);
                } catch (IOException e) {
                    result = AuthResult.ioError(context);
                }

                new Handler(Looper.getMainLooper()).post(new LayoutResetRunnable(acp, saveContainer, 2));
                // The extra child-view step is posted only on success (code 0), while the message
                // is posted for every outcome.
                if (result.code == 0)
                    new Handler(Looper.getMainLooper()).post(new ChildViewRunnable(acp, 0));
                acp.postMessageOnUiThread(result.message);
            }
            // Cases 3 and 4 run the action only if the flag is still false, completing the
            // completer with its value or its thrown error. If the flag is set, the completer is
            // left untouched. Case 4 is what the Completer constructor produces.
            case 3 -> {
                AtomicBoolean acb = (AtomicBoolean) receiver;
                Action task = (Action) second;
                if (!acb.get()) try { ((Completer) first).set(task.call()); }
				catch (Throwable ex) { ((Completer) first).setException(ex); }
            }
			case 4 -> {
                AtomicBoolean acb = (AtomicBoolean) receiver;
                Lambda actor = (Lambda) second;
                if (!acb.get()) try { ((Completer) first).set(((Action) actor).call()); }
				catch (Throwable ex) { ((Completer) first).setException(ex); }
            }
			// Blocks on the future, and treats interruption or a failed computation as needing a
			// reschedule.
			case 5 -> {
                Processor _this = (Processor) receiver;
                Future inner = (ObservableFuture) first;
                WorkerWrapper workWrapper = (WorkerWrapper) second;

                boolean needsReschedule;
                try { needsReschedule = (Boolean) inner.get(); }
				catch (InterruptedException e) { needsReschedule = true; }
                catch (ExecutionException e) { needsReschedule = true; }

                synchronized (_this.lock) {
                    WorkGenerationalId workGenerationalId = WorkSpecKt.generationalId(workWrapper.workSpec);
                    String workSpecId = workGenerationalId.workSpecId;
                    WorkerWrapper current = _this.findRunner(workSpecId);
                    // Removes the runner only if the map still holds this same wrapper, so a newer
                    // runner registered under the same id stays in place.
                    if (current == workWrapper) _this.removeRunner(workSpecId);

                    androidx.work.Logger.get().debug(Processor.TAG,
                            Processor.class.getSimpleName() + " " + workSpecId + " executed; reschedule = "
                            + needsReschedule
                    );

                    // Listeners are called while the processor lock is held, each receiving the
                    // generational id and the reschedule flag.
                    for (ExecutionListener executionListener : (ArrayList<ExecutionListener>) _this.listeners)
                        executionListener.onExecuted(workGenerationalId, needsReschedule);
                }
            }
			case 6 -> ((StartWorkRunnable) receiver).processor.startWork((StartStopToken) first, (android.support.v4.media.session.z_2) second);
            case 7 -> initEmojiCompat();
            // Ends the container's transition for the view in first before calling c on the
            // controller.
            case 8 -> {
                ViewGroup container = (ViewGroup) receiver;
                f_2 _this = (f_2) second;
                container.endViewTransition((View) first);
                Z_2 controller = (Z_2) _this.c.a;
                controller.c(_this);
            }
            // Sends "billingAckResult <code> <orderId>". An empty order id is concatenated as
            // null, so code 0 with no id yields "billingAckResult 0 null".
            case 9 -> {
                int result = ((AckResult) receiver).responseCode;
                Purchase purchase = (Purchase) second;
                Context ctx = (Context) first;
                String orderId = purchase.c.optString("orderId");
				String msg = "billingAckResult " + result + " " + (
						TextUtils.isEmpty(orderId)
								? null
								: orderId
				);
				SyncClient.sendMessage(ctx, msg);
            }
            // Adds the track id to the cached root, saves the cache, then inserts the track into
            // the list of every registered fragment. A fragment is skipped when S() gives no
            // Context.
            case 10 -> { // insertInCollection
                CollectionRepository _this = (CollectionRepository) receiver;
                TrackItem track = (SimpleRecord) second;
                ActivityHolder cache = _this.cache;
                cache.root.children.add(track.id);
                Context ctx = (Context) first;
                cache.save(ctx);

                for (TitlesCollectionFragment fr : CollectionRepository.refreshListeners) {
                    Context frContext = fr.S();
                    if (frContext==null) continue;
                    SuggestionAdapter adapter = fr.adapter;
                    int sortOrder = TitlesCollectionFragment.getSortStyle(frContext);

                    Collator collator = Collator.getInstance();
                    String artist = track.artist;
                    String title = track.title;
                    // position of the first entry that sorts after the new track
                    int k = switch (sortOrder) {
                        case 2 -> {
                            int j = 0;
                            while (j < adapter.items.size()) {
                                Object e2 = adapter.items.get(j);
                                if (e2 instanceof TrackItem t) {
                                    int i = collator.compare(artist, t.artist);
                                    if (i == 0)
                                        i = collator.compare(title, t.title);
                                    if (i < 0) break;
                                }
                                j++;
                            }
                            // Example under style 2: items A/x and C/y with new B/z. B is after A
                            // so j becomes 1, then B is before C so the loop breaks and k = 1.
                            yield j;
                        }
                        case 3 -> {
                            int j = 0;
                            while (j < adapter.items.size()) {
                                Object e2 = adapter.items.get(j);
                                if (e2 instanceof TrackItem t) {
                                    int i = collator.compare(title, t.title);
                                    if (i == 0)
                                        i = collator.compare(artist, t.artist);
                                    if (i < 0) break;
                                }
                                j++;
                            }
                            yield j;
                        }
                        default -> 0;
                    };
                    adapter.items.add(k, track);
                    adapter.a_3.e(k, 1);
                    fr.updateEmptyState();
                }
                // Shown once after every fragment has been updated.
                Toast.makeText(ctx, R.string.list_updated, Toast.LENGTH_LONG).show();
            }
            // deleteTitleFromCollection
            case 11 -> {
                CollectionRepository _this = (CollectionRepository) receiver;
                AppDatabase db = _this.database;
                TimedRecord record = (TimedRecord) second;
                SQLiteDatabase sqlite = db.sqlite;
                sqlite.delete("Titles", "Id=?", new String[]{String.valueOf(record.id)});
                String groupId = String.valueOf(record.expiry);
                sqlite.delete("TitleGroups", "Id = ? AND NOT EXISTS(SELECT 1 FROM Titles WHERE GroupId = ?)",
                        new String[]{groupId, groupId});
                // The list updates are posted to the main handler because this branch works on the
                // database directly.
                _this.mainHandler.post(new TaskRunner(record, 23, (Context) first));
            }
            // deleteCategoryFromCollection
            case 12 -> {
                CollectionRepository _this = (CollectionRepository) receiver;
                Chunk c = (Chunk) second;
                _this.database.sqlite.delete("TitleGroups", "Id=?", new String[]{String.valueOf(c.position)});
                _this.mainHandler.post(new TaskRunner(c, 22, (Context) first));
            }
            case 13 -> {
                ((CodecAudioPlayer) receiver).stepFade((Handler) first, (HandlerThread) second);
            }
            // Cases 14 and 15 forward codec callbacks unchanged to the player's handler callback.
            case 14 -> {
                ((CodecCallback) receiver).player.handlerCallback.onError((MediaCodec) first, (MediaCodec.CodecException) second);
            }
            case 15 -> {
                ((CodecCallback) receiver).player.handlerCallback.onOutputFormatChanged((MediaCodec) first, (MediaFormat) second);
            }
            case 16 -> {
                StreamLoader sl = (StreamLoader) receiver;
                AudioInfo ai = (AudioInfo) first;
                String codecName = (String) second;
                // A null codec name defaults to "BASS".
                if (codecName==null) codecName = "BASS";
                String key = ai.payloadText();
                String artist = ai.artist;
                sl.load(new BaseSegment(key, codecName, artist));
            }
            // Reuses the userAgent and referer of the previous segment and replaces only its first
            // value with the new title.
            case 17 -> {
                StreamLoader sl = (StreamLoader) receiver;
                BaseSegment lastKey = (BaseSegment) first;
                String codecName = lastKey.userAgent;
                String artist = lastKey.referer;
                String title = (String) second;
                sl.load(new BaseSegment(title, codecName, artist));
            }
            // Looks up the backend by the context's backendName. A missing backend only logs a
            // warning and schedules nothing. Otherwise the event is decorated and a kind-4
            // ScheduleTask runs inside the guard's runCritical. Any exception here is logged and
            // not rethrown.
            default -> {
                String transportContext = ((EventContext) first).backendName;
                EventRecord event = (EventRecord) second;
                EventScheduler _this = (EventScheduler) receiver;
                Logger log = EventScheduler.LOGGER;
                try {
                    EventBackend backend = _this.backends.get(transportContext);
                    if (backend == null) {
                        String message = "Transport backend '" + transportContext + "' is not registered";
                        log.warning(message);
                        new IllegalArgumentException(message);
                    } else {
                        EventRecord scheduledEvent = ((ClientBackend) backend).decorate(event);
                        SyncGuard controller = _this.guard;
                        ScheduleTask task = new ScheduleTask(_this, (EventContext) first, scheduledEvent, 4);
                        ((EventStore) controller).runCritical(task);
                    }
                } catch (Exception e) {
                    log.warning("Error scheduling event " + e.getMessage());
                }
            }
        }
    }

    /**
     * Builds the default config from emojiCompat.a, sets the loader's executor under the loader's
     * lock, then starts loading with a callback built from fontRequest and the executor. A null
     * config throws inside the try, so every failure, including that one, reaches onFailed and
     * shuts the executor down.
     */
    private void initEmojiCompat() {
        k_2 emojiCompat = (k_2) receiver;
        j fontRequest = (j) first;
        ThreadPoolExecutor mWorkerExecutor = (ThreadPoolExecutor) second;

        try {
            EmojiCompat.Config config = DefaultEmojiCompatConfig.create(emojiCompat.a);
            if (config == null) {
                throw new RuntimeException(
                        "EmojiCompat font provider not available on this device."
                );
            }

            o_2 loader = (o_2) config.loader;
            synchronized (loader.d) {
                loader.f = mWorkerExecutor;
            }

            ((h_2) config.loader).a(new j(fontRequest, mWorkerExecutor));
        } catch (Throwable throwable) {
            fontRequest.onFailed(throwable);
            mWorkerExecutor.shutdown();
        }
    }
}
