/*
 * Several callback roles share one class, and the int kind picks the role and how the three Object
 * fields must be cast. As a menu click listener, kinds 0 and 1 and any other kind serve the
 * equalizer preset menu, the now playing menu and a result list. As a function, kind 5 writes one
 * event with its payload chunks and metadata, kind 6 rebuilds events from a cursor, and other
 * kinds summarise dropped-event counts and storage size. d hands a kind 5 instance to store.c and
 * then calls scheduler.a.a with the transport context. c runs a block on an executor, with a
 * cancellation flag tied to the completer's future. Every method casts first, second and third
 * without checks, so callers must pair each kind with the matching field order.
 */
package app.ui2;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import app.adapter.ResultAdapter;
import app.adapter.StationHolder;
import artwork.ArtworkListener;
import app.listeners.ItemToggleListener;
import app.media.effects.StringUtils;
import app.model.Station2;
import app.playback.AdTimer;
import app.playback.EqualizerSettings;
import app.popup.MediaStateHolder;
import app.station.db.AppDatabase;
import app.tasks.TextJoiner;
import app.ui.CancelListener;

import com.solnera.vradio.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import com.solnera.vradio.R;

/**
 * kind is final, so each instance keeps one role; the interface method that gets called must match
 * the kind and field layout given at construction.
 */
public final class MenuActionHandler implements androidx.appcompat.widget.N0_2, u.i_2, w1.b_2, v1.f_2 {
    /**
     * The types of first, second and third depend on kind; for example kind 5 expects the store in
     * first, the event in second and the transport context in third.
     */
    public final int kind;
    public final Object first;
    public final Object third;
    public final Object second;

    /**
     * Builds the kind 2 variant used by c: the executor goes in first, the block in second and the
     * debug tag in third, which c returns unchanged; the argument order differs from the field
     * order.
     */
    public MenuActionHandler(E0.w_2 executor, String debugTag, R3.a_2 block) {
        kind = 2;
        this.first = executor;
        this.third = debugTag;
        this.second = block;
    }

    /**
     * Arguments arrive in first, second, third order with kind last, so d's new
     * MenuActionHandler(store, event, transportContext, 5) puts the event in second and the
     * context in third, matching the casts in apply's kind 5 branch.
     */
    public MenuActionHandler(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Starts the block on the executor and returns the debug tag at once. The AtomicBoolean starts
     * false and is given both to the listener registered on the completer's future and to the
     * task, so both work on one shared flag.
     */
    @Override
    public Object c(u.h_2 completer) {
        AtomicBoolean cancelled = new AtomicBoolean(false);
        U0.p_2 cancelListener = new U0.p_2(cancelled, 0);
        U0.l_2 directExecutor = U0.l_2.INSTANCE;
        // With a null future no listener is registered, but the task is still executed.
        u.g future = completer.c;
        if (future != null) {
            future.addListener(cancelListener, directExecutor);
        }
        // The listener is attached before execute, so it is already in place when the task starts.
        TaskRunnable task = new TaskRunnable(cancelled, completer, (R3.a_2) second, 3);
        ((E0.w_2) first).execute(task);
        return (String) third;
    }

    /**
     * Runs one of three database callbacks on object, chosen by kind: 5 takes a SQLiteDatabase and
     * returns the new event row id or -1, 6 takes a cursor of events and returns null after
     * filling a list, and any other kind takes a cursor of dropped counts and returns a summary
     * object.
     */
    @Override
    public Object apply(Object object) {
        // Used both by the size-limit branch of kind 5 and for reason code 2 in the default
        // branch.
        r1.c_2 cacheFull = r1.c_2.CACHE_FULL;
        switch (kind) {
            case 5: {
                SQLiteDatabase database = (SQLiteDatabase) object;
                v1.h_2 store = (v1.h_2) first;
                // The database size is page_size times page_count; for example 4096-byte pages and
                // 250 pages give 1,024,000 bytes.
                long pageCount = store.a().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long dbSize = store.a().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
                v1.a_2 config = store.q;
                long maxSize = config.a;
                o1.h_2 event = (o1.h_2) second;
                String transportName = event.a;
                Long result;
                // At or above the limit nothing is written: store.i is called with 1, CACHE_FULL
                // and this transport name, and -1 is returned instead of a row id.
                if (dbSize >= maxSize) {
                    store.i(1L, cacheFull, transportName);
                    result = -1L;
                } else {
                    o1.i_2 transportContext = (o1.i_2) third;
                    // An existing transport_contexts row is reused when v1.h_2.b returns an id.
                    // Otherwise a new row is inserted with next_request_ms 0, and with base64
                    // extras only when extras exist, and its new row id is used.
                    Long existingContextId = v1.h_2.b(database, transportContext);
                    long contextId;
                    if (existingContextId != null) {
                        contextId = existingContextId;
                    } else {
                        ContentValues values = new ContentValues();
                        values.put("backend_name", transportContext.a);
                        values.put("priority", Integer.valueOf(y1.a_2.a(transportContext.c)));
                        values.put("next_request_ms", Integer.valueOf(0));
                        byte[] extras = transportContext.b;
                        if (extras != null) {
                            values.put("extras", Base64.encodeToString(extras, 0));
                        }
                        contextId = database.insert("transport_contexts", null, values);
                    }
                    o1.l_2 payload = event.c;
                    byte[] bytes = payload.b;
                    int maxBlobSize = config.e;
                    // small payloads are stored inline, larger ones are split into event_payloads rows
                    boolean inline = bytes.length <= maxBlobSize;
                    ContentValues values = new ContentValues();
                    values.put("context_id", Long.valueOf(contextId));
                    values.put("transport_name", transportName);
                    values.put("timestamp_ms", Long.valueOf(event.d));
                    values.put("uptime_ms", Long.valueOf(event.e));
                    values.put("payload_encoding", payload.a.a);
                    values.put("code", event.b);
                    values.put("num_attempts", Integer.valueOf(0));
                    values.put("inline", Boolean.valueOf(inline));
                    // Non-inline rows keep an empty payload, and their bytes go only to
                    // event_payloads keyed by the returned event id, so the events row has to be
                    // inserted first.
                    values.put("payload", inline ? bytes : new byte[0]);
                    long eventId = database.insert("events", null, values);
                    if (!inline) {
                        // Example: a 2500-byte payload with maxBlobSize 1000 gives ceil(2.5) = 3
                        // chunks covering bytes 0-999, 1000-1999 and 2000-2499, with sequence_num
                        // 1, 2 and 3; a payload of exactly 1000 bytes stays inline.
                        int chunkCount = (int) Math.ceil((double) bytes.length / maxBlobSize);
                        for (int chunk = 1; chunk <= chunkCount; chunk++) {
                            byte[] part = Arrays.copyOfRange(bytes, (chunk - 1) * maxBlobSize,
                                    Math.min(chunk * maxBlobSize, bytes.length));
                            ContentValues chunkValues = new ContentValues();
                            chunkValues.put("event_id", Long.valueOf(eventId));
                            chunkValues.put("sequence_num", Integer.valueOf(chunk));
                            chunkValues.put("bytes", part);
                            database.insert("event_payloads", null, chunkValues);
                        }
                    }
                    // Each metadata entry becomes one event_metadata row; an empty map adds none.
                    for (Iterator iterator = Collections.unmodifiableMap(event.f).entrySet().iterator(); iterator.hasNext();) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        ContentValues metadataValues = new ContentValues();
                        metadataValues.put("event_id", Long.valueOf(eventId));
                        metadataValues.put("name", (String) entry.getKey());
                        metadataValues.put("value", (String) entry.getValue());
                        database.insert("event_metadata", null, metadataValues);
                    }
                    result = eventId;
                }
                return result;
            }
            // Rebuilds every row of the cursor and appends it, paired with its id and the context
            // in third, to the list in second. Columns are read by position (0 id, 1 transport
            // name, 4 encoding, 5 inline payload, 6 an optional int, 7 inline flag), so they must
            // match the query that produced the cursor.
            case 6: {
                Cursor cursor = (Cursor) object;
                v1.h_2 store = (v1.h_2) first;
                while (cursor.moveToNext()) {
                    long eventId = cursor.getLong(0);
                    boolean inline = cursor.getInt(7) != 0;
                    C2.k_2 builder = new C2.k_2(6);
                    builder.t = new HashMap<>();
                    String transportName = cursor.getString(1);
                    // A null transport name stops the whole read with NullPointerException rather
                    // than skipping that row.
                    if (transportName == null) {
                        throw new NullPointerException("Null transportName");
                    }
                    builder.o = transportName;
                    builder.q = cursor.getLong(2);
                    builder.r = cursor.getLong(3);
                    if (inline) {
                        String encodingName = cursor.getString(4);
                        // A null encoding falls back to the shared default v1.h_2.s.
                        l1.b_2 encoding = encodingName == null ? v1.h_2.s : new l1.b_2(encodingName);
                        byte[] blob = cursor.getBlob(5);
                        builder.p = new o1.l_2(encoding, blob);
                    } else {
                        String encodingName = cursor.getString(4);
                        l1.b_2 encoding = encodingName == null ? v1.h_2.s : new l1.b_2(encodingName);
                        // Non-inline payloads are rebuilt from event_payloads in sequence_num
                        // order, the reverse of the chunking in kind 5. The payload cursor is
                        // closed in finally even when reading fails.
                        Cursor payloadCursor = store.a()
                                .query("event_payloads", new String[]{"bytes"}, "event_id = ?",
                                new String[]{String.valueOf(eventId)}, null, null, "sequence_num");
                        byte[] bytes;
                        try {
                            ArrayList<byte[]> chunks = new ArrayList<>();
                            int totalLength = 0;
                            while (payloadCursor.moveToNext()) {
                                byte[] blob = payloadCursor.getBlob(0);
                                chunks.add(blob);
                                totalLength += blob.length;
                            }
                            // Two passes: the first sums chunk lengths so the array is allocated
                            // once, and the second copies each chunk at the running offset. For
                            // example, chunks of 1000, 1000 and 500 bytes land at offsets 0, 1000
                            // and 2000, while no rows give an empty array.
                            bytes = new byte[totalLength];
                            int offset = 0;
                            for (int index = 0; index < chunks.size(); index++) {
                                byte[] chunk = chunks.get(index);
                                System.arraycopy(chunk, 0, bytes, offset, chunk.length);
                                offset += chunk.length;
                            }
                        } finally {
                            payloadCursor.close();
                        }
                        builder.p = new o1.l_2(encoding, bytes);
                    }
                    // Column 6 is applied only when it is not SQL NULL; otherwise the builder
                    // keeps its default.
                    if (!cursor.isNull(6)) {
                        builder.s = cursor.getInt(6);
                    }
                    o1.h_2 event = builder.d();
                    o1.i_2 transportContext = (o1.i_2) third;
                    v1.b_2 persisted = new v1.b_2(eventId, transportContext, event);
                    ((ArrayList) second).add(persisted);
                }
                return null;
            }
            // Groups dropped-event counts by log source. It then sets on the builder in third the
            // time window since the last metrics upload, the current database size against the
            // maximum, and the string from store.r, and finally builds the result.
            default: {
                Cursor cursor = (Cursor) object;
                v1.h_2 store = (v1.h_2) first;
                HashMap droppedBySource = (HashMap) second;
                while (cursor.moveToNext()) {
                    String logSource = cursor.getString(0);
                    int reasonCode = cursor.getInt(1);
                    r1.c_2 reason = r1.c_2.REASON_UNKNOWN;
                    // Codes 1 to 6 map to specific reasons. Code 0 and any unrecognised code stay
                    // REASON_UNKNOWN, and unrecognised codes are also reported through d1.f_2.h.
                    if (reasonCode != 0) {
                        if (reasonCode == 1) {
                            reason = r1.c_2.MESSAGE_TOO_OLD;
                        } else if (reasonCode == 2) {
                            reason = cacheFull;
                        } else if (reasonCode == 3) {
                            reason = r1.c_2.PAYLOAD_TOO_BIG;
                        } else if (reasonCode == 4) {
                            reason = r1.c_2.MAX_RETRIES_REACHED;
                        } else if (reasonCode == 5) {
                            reason = r1.c_2.INVALID_PAYLOD;
                        } else if (reasonCode == 6) {
                            reason = r1.c_2.SERVER_ERROR;
                        } else {
                            d1.f_2.h("SQLiteEventStore", reasonCode,
                                    "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN");
                        }
                    }
                    long eventsDropped = cursor.getLong(2);
                    // The first row for a source creates its list, and later rows for the same
                    // source append to it, so a repeated source collects several entries.
                    if (!droppedBySource.containsKey(logSource)) {
                        droppedBySource.put(logSource, new ArrayList<>());
                    }
                    ((List) droppedBySource.get(logSource)).add(new r1.d_2(eventsDropped, reason));
                }
                d1.i_2 metricsBuilder = (d1.i_2) third;
                for (Iterator iterator = droppedBySource.entrySet().iterator(); iterator.hasNext();) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    int ignored = r1.e_2.c;
                    new ArrayList<>();
                    String logSource = (String) entry.getKey();
                    // Each source's list is wrapped as unmodifiable before it goes into its
                    // r1.e_2.
                    List events = Collections.unmodifiableList((List) entry.getValue());
                    r1.e_2 sourceMetrics = new r1.e_2(logSource, events);
                    ((ArrayList) metricsBuilder.o).add(sourceMetrics);
                }
                long now = store.o.a();
                SQLiteDatabase database = store.a();
                // now is read from store.o before the transaction, and the window runs from the
                // stored last_metrics_upload_ms to now. The transaction is always ended in
                // finally.
                database.beginTransaction();
                r1.g timeWindow;
                try {
                    Cursor stateCursor = database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1",
                            new String[0]);
                    try {
                        stateCursor.moveToNext();
                        long lastUpload = stateCursor.getLong(0);
                        timeWindow = new r1.g(lastUpload, now);
                    } finally {
                        stateCursor.close();
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                metricsBuilder.n = timeWindow;
                long pageCount = store.a().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long dbSize = store.a().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
                long maxSize = v1.a_2.f.a;
                r1.f_2 storageMetrics = new r1.f_2(dbSize, maxSize);
                metricsBuilder.p = new r1.b_2(storageMetrics);
                metricsBuilder.q = (String) store.r.get();
                return new r1.a_2((r1.g) metricsBuilder.n, Collections.unmodifiableList((ArrayList) metricsBuilder.o),
                        (r1.b_2) metricsBuilder.p, (String) metricsBuilder.q);
            }
        }
    }

    /**
     * Logs the event only when isLoggable allows it for the tag, then hands store.c a kind 5
     * handler for this event. Only after that call returns does it pass the context to
     * scheduler.a.a with 1 and false.
     */
    @Override
    public Object d() {
        t1.a_2 scheduler = (t1.a_2) this.first;
        v1.h_2 store = (v1.h_2) scheduler.d;
        o1.i_2 transportContext = (o1.i_2) this.second;
        o1.h_2 event = (o1.h_2) this.third;
        String tag = d1.f_2.m("SQLiteEventStore");
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag, "Storing event with priority=" + transportContext.c + ", name=" + event.a + " for destination "
                    + transportContext.a);
        }
        store.c(new MenuActionHandler(store, event, transportContext, 5));
        scheduler.a.a(transportContext, 1, false);
        return null;
    }

    /**
     * Handles a popup menu click for the screen that kind selects, returning true for handled item
     * ids and false for unknown ones. Every inner branch returns, so the outer cases never fall
     * through into each other.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (kind) {
            // Kind 0 is the equalizer preset menu: first is the fragment, second a context and
            // third the current preset name, which may be null.
            case 0:
                EqualizerFragment frg = (EqualizerFragment) first;
                Context c = (Context) second;
                String presetName = (String) third;

                switch (item.getItemId()) {
                    default:
                        return false;
                    case 1:
                        // Item 1 turns the equalizer off with no preset and five zero bands,
                        // clears the database flag, deletes the stored config, then calls
                        // onStreamReset(false) on each registered listener.
                        EqualizerSettings s = EqualizerSettings.getInstance(c);
                        s.enabled = false;
                        s.presetName = null;
                        s.bands = new int[5];
                        AppDatabase db = s.database;
                        db.setFlag(false);
                        // Each key part is passed only when its mode is non-zero: with presetMode
                        // 0 the device name becomes null, and with autoMode 0 the preset index
                        // becomes null.
                        String deviceId = s.presetMode == 0 ? null : s.deviceName;
                        Integer presetIdx = s.autoMode == 0 ? null : s.defaultPreset;
                        db.deleteConfig(deviceId, presetIdx);

                        for (ArtworkListener l : (ArrayList<ArtworkListener>) EqualizerSettings.LISTENERS) {
                            l.onStreamReset(false);
                        }
                        return true;
                    case 2:
                        // Item 2 shows a save dialog whose field starts with the current name and
                        // suggests every existing preset name; the save button is handled by
                        // ActionClickListener2.
                        i1.s_2 builder = new i1.s_2(c);
                        builder.f(R.string.preset_save_title);
                        i.f_2 params = (i.f_2) builder.o;
                        params.k = true;
                        params.p = (ViewGroup) LayoutInflater.from(c).inflate(R.layout.dialog_text_input, null);
                        final AppCompatAutoCompleteTextView customName = (AppCompatAutoCompleteTextView) params.p.findViewById(R.id.text_input);
                        customName.setText(presetName);
                        customName.setAdapter(new ArrayAdapter<>(c, R.layout.spinner_item, EqualizerSettings.getInstance(c).getPresetNames()));
                        ActionClickListener2 click = new ActionClickListener2(frg, customName, presetName, c, 2);
                        builder.e(R.string.action_save, click);
                        frg.replaceResource(builder.a());
                        return true;
                    case 3:
                        // Items 3 and 4 need a current preset; with a null name no dialog appears,
                        // but the click still counts as handled.
                        if (presetName != null) {
                            i1.s_2 builder_2 = new i1.s_2(c);
                            params = (i.f_2) builder_2.o;
                            params.d = presetName;
                            params.k = true;
                            params.p = (ViewGroup) LayoutInflater.from(c).inflate(R.layout.dialog_text_input, null);
                            EditText input = (EditText) params.p.findViewById(R.id.text_input);
                            input.setText(presetName);
                            builder_2.e(R.string.menu_rename, new ConfirmDialogListener(input, c, presetName, 0));
                            frg.replaceResource(builder_2.a());
                        }
                        return true;
                    case 4:
                        if (presetName != null) {
                            i1.s_2 builder_3 = new i1.s_2(c);
                            builder_3.b(R.string.delete_preset_confirm);
                            params = (i.f_2) builder_3.o;
                            params.k = true;
                            params.d = presetName;
                            builder_3.e(R.string.action_yes, new DialogClickListener(c, 1, presetName));
                            builder_3.d(new CancelListener(2));
                            frg.replaceResource(builder_3.a());
                        }
                        return true;
                    case 5:
                        i1.s_2 alert = new i1.s_2(c);
                        alert.b(R.string.preset_restore_confirm);
                        params = (i.f_2) alert.o;
                        params.k = true;
                        // Confirming runs PermissionDialogListener kind 0, which calls
                        // resetPresets(true); cancelling goes to CancelListener(1).
                        alert.e(R.string.action_yes, new PermissionDialogListener(c, 0));
                        alert.d(new CancelListener(1));
                        frg.replaceResource(alert.a());
                        return true;
                }
            // Kind 1 is the now playing menu: first is the fragment, second the anchor view and
            // third the current station.
            case 1:
                NowPlayingFragment n = (NowPlayingFragment) first;
                View v = (View) second;
                Station2 sta = (Station2) third;

                switch (item.getItemId()) {
                    case 1:
                        StringUtils.openStationWebsite(v.getContext(), sta);
                        return true;
                    case 2:
                        Context ctx = v.getContext();
                        // With no station, sharing does nothing but still consumes the click.
                        if (sta == null) {
                            return true;
                        }
                        String desc = sta.getDescriptionText();

                        String message = "I am listening to " + (StringUtils.isBlank(desc) ? "" : TextJoiner.concat3Builder("\"", desc, "\" on ")) + sta.name + " with VRadio!\r\nhttp://stations.example/play?id=" + sta.stationId;

                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("text/plain");
                        intent.putExtra("android.intent.extra.TEXT", message);
                        Intent chooser = Intent.createChooser(intent, ctx.getString(R.string.share_title));
                        chooser.addFlags(268435456);
                        ctx.startActivity(chooser);
                        return true;
                    case 3:
                        // Any popup already open is dismissed before the new one replaces it in
                        // optionsPopup, so only one stays referenced.
                        if (n.optionsPopup != null) {
                            n.optionsPopup.dismiss();
                        }
                        MediaStateHolder holder = n.optionsPopup = new MediaStateHolder(v);
                        StringUtils.showPopup(n.T, holder);
                        return true;
                    case 4:
                        MainActivity activity = (MainActivity) n.Q();
                        SongPickerFragment songPicker = new SongPickerFragment(2, n);
                        activity.showFragment(songPicker);
                        return true;
                    case 5:
                        MainActivity mainActivity = (MainActivity) n.Q();
                        NowPlayingOptionsFragment nowPlayingOptions = new NowPlayingOptionsFragment();
                        mainActivity.showFragment(nowPlayingOptions);
                        return true;
                    case 6:
                        // Editing runs only for stations with a negative id; for other stations
                        // the click is consumed with no action.
                        if (sta.stationId < 0) {
                            ((MainActivity) n.Q()).editStation(sta, null, null);
                        }
                        return true;
                    case 7:
                        MainActivity mainAct = (MainActivity) n.Q();
                        sta.createShortcut(v.getContext(), mainAct.getComponentName());
                        AdTimer.tickActivities(1, true);
                        return true;
                    default:
                        return false;
                }
            default:
                // Any other kind is the result list menu: first is the adapter, second the station
                // and third its holder. Only item 0, removal, is handled.
                ResultAdapter adapter = (ResultAdapter) first;

                switch (item.getItemId()) {
                    default:
                        return false;
                    case 0:
                        Station2 station = (Station2) second;
                        // The station leaves adapter.items first, then adapter.f receives the
                        // holder's c() value, and only then is the station fragment told through
                        // onStationRemoved.
                        adapter.items.remove(station);
                        adapter.f(((StationHolder) third).c());
                        ((ItemToggleListener) adapter.stationFragment).onStationRemoved(station);
                        return true;
                }
        }
    }
}
