/*
 * Runs one of several small jobs chosen by kind, so one Runnable class can be posted to executors
 * and handlers for unrelated work. The meaning of target, payload and argument depends on kind.
 * Kind 0 delivers a controller message, kinds 1 and 2 deliver activity results, 3 plays a station,
 * 4 records a track title in the history database, and 5 forwards a codec input buffer. Any other
 * kind sends a message form's text as a packet. The work runs on whatever thread runs this object;
 * kind 4 and the default case post their follow-up to the main thread.
 */
package app.tasks;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaCodec;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultRegistry.CallbackAndContract;
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult;

import audio.player.CodecCallback;
import app.discovery.UpnpRendererHandler;
import app.media.effects.StringUtils;
import app.model.Chunk;
import app.model.Station2;
import app.playback.BoolCallbackTask;
import app.playback.CollectionRepository;
import app.playback.HistoryTask;
import app.playback.StationPlayer;
import app.playback.SyncClient;
import app.share.MessageForm;
import app.station.db.AppDatabase;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.Calendar;

public final class StateRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final int argument;

    /**
     * The two constructors store the same four values and differ only in whether the int or the
     * object comes second; kind is always the last parameter.
     */
    public StateRunnable(Object scope, int message, Object content, int opcode) {
        this.kind = opcode;
        this.target = scope;
        this.argument = message;
        this.payload = content;
    }

    public StateRunnable(Object scope, Object content, int message, int opcode) {
        this.kind = opcode;
        this.target = scope;
        this.payload = content;
        this.argument = message;
    }

    @SuppressWarnings({"StatementWithEmptyBody", "ConstantConditions", "RedundantSuppression"})
    @Override
    public final void run() {
        switch (this.kind) {
            case 0 -> {
                // Kind 0 comes from ControllerHolder.onMessage: argument is the message type and
                // payload is its extra.
                ControllerHolder controller = (ControllerHolder) this.target;
                ResultCallback result_callback = (ResultCallback) controller.callback;
                result_callback.onMessage(this.argument, (Serializable) this.payload);
            }
            case 1 -> {
                // Kind 1 takes the value out of a SynchronousResult and routes it by the request
                // code held in argument.
                Serializable payload = (Serializable) ((SynchronousResult) this.payload).value;
                androidx.activity.j registry = (androidx.activity.j) this.target;
                String key = (String) registry.a.get(this.argument);
                if (key != null) {
                    CallbackAndContract info = registry.e.get(key);
                    // With no callback for the key, the value is stored in f under that key after
                    // the key is removed from g_2. With a callback, the value is delivered only if
                    // removing the key from d succeeds.
                    if ((info != null ? info.callback : null)
                            == null) {
                        registry.g_2.remove(key);
                        registry.f.put(key, payload);
                    } else {
                        ActivityResultCallback callback = info.callback;
                        if (registry.d.remove(key)) {
                            callback.onActivityResult(payload);
                        }
                    }
                }
            }
            case 2 -> {
                // Kind 2 wraps the SendIntentException from payload as an extra in a result
                // Intent. The Intent goes to the target's a method for request code argument, with
                // result code 0, the value of Activity.RESULT_CANCELED.
                Intent result_data =
                        new Intent()
                                .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                                .putExtra(
                                        "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                                        (IntentSender.SendIntentException) this.payload);
                androidx.activity.j registry = (androidx.activity.j) this.target;
                registry.a(this.argument, 0, result_data);
            }
            case 3 -> {
                UpnpRendererHandler renderer = (UpnpRendererHandler) this.target;
                // Kind 3 starts the payload station using the renderer's context, passing argument
                // through as the fourth parameter.
                StationPlayer.playStation(
                        renderer.host.provider.context,
                        (Station2) this.payload,
                        null,
                        this.argument,
                        false,
                        false);
            }
            case 4 -> {
                CollectionRepository repo = (CollectionRepository) this.target;

                String track_info = (String) this.payload;
                // Kind 4: payload is the track string and argument is the station id. A null
                // string, or one shorter than 3 characters, is ignored.
                if (track_info != null && track_info.length() >= 3) {
                    // The split result is read with element 0 as the title and element 1 as the
                    // artist.
                    String[] title_parts = StringUtils.splitArtistAndTitle(track_info);
                    String track_title = title_parts[0];
                    String artist_name = title_parts[1];
                    long now_ms = System.currentTimeMillis();
                    Calendar before_cutoff = Calendar.getInstance();
                    // Calendar field 12 is MINUTE, so the cutoff is 15 minutes before now.
                    before_cutoff.add(12, -15);
                    long cutoff_ms = before_cutoff.getTimeInMillis();
                    AppDatabase db = repo.database;
                    db.getClass();
                    SQLiteDatabase sql_db = db.database;
                    // Looks for the same title and artist for this station in the newest group, at
                    // or after the cutoff. A hit means the track was already logged in the last 15
                    // minutes, and nothing is written. Example: a title logged at 10:00 is skipped
                    // again at 10:10 but written again at 10:16.
                    Cursor dup_check =
                            sql_db.rawQuery(
                                    "SELECT 1 FROM Titles WHERE GroupId = (SELECT Id FROM TitleGroups ORDER BY Id DESC LIMIT 1)"
                                            + " AND StationId = ? AND DateTime >= ? AND Title = ? AND Artist = ? LIMIT 1",
                                    new String[]{
                                        String.valueOf(this.argument),
                                        String.valueOf(cutoff_ms),
                                        track_title,
                                        artist_name
                                    });
                    try {
                        // The cursor is closed here on the normal path. On failure the catch below
                        // closes it, attaches any close error to the original as suppressed, and
                        // rethrows.
                        boolean is_duplicate = dup_check.moveToNext();
                        dup_check.close();
                        if (!is_duplicate) {
                            ContentValues new_group;
                            Chunk latest = null;
                            String[] columns_latest = {"Id", "DateTime", "StationId"};
                            // Reads the newest TitleGroups row, if any, by ordering on Id
                            // descending with a limit of one.
                            Cursor group_cursor =
                                    sql_db.query(
                                            "TitleGroups",
                                            columns_latest,
                                            null,
                                            null,
                                            null,
                                            null,
                                            "Id DESC",
                                            "1");
                            try {
                                if (group_cursor.moveToNext()) {
                                    long gid = group_cursor.getLong(0);
                                    long gtime = group_cursor.getLong(1);
                                    int gstation = group_cursor.getInt(2);
                                    // The code below reads latest.index as the group's station,
                                    // latest.size as its time and latest.position as its id.
                                    latest = new Chunk(gstation, gid, gtime);
                                }
                                group_cursor.close();
                            } catch (Throwable groupError) {
                                if (group_cursor != null) {
                                    try {
                                        group_cursor.close();
                                    } catch (Throwable closeError) {
                                        groupError.addSuppressed(closeError);
                                    }
                                }

                                throw groupError;
                            }

                            // A new group is needed when there is no group yet or the newest group
                            // belongs to another station.
                            boolean needs_new_group =
                                    latest == null || latest.index != this.argument;
                            if (!needs_new_group) {
                                Calendar group_day = Calendar.getInstance();
                                group_day.setTimeInMillis(latest.size);
                                Calendar today = Calendar.getInstance();
                                today.setTimeInMillis(now_ms);
                                // The same station still gets a new group when Calendar field 5,
                                // DAY_OF_MONTH, differs between the group's time and now. Example:
                                // if the newest group dates from 23:50, a title recorded at 00:10
                                // opens a new group.
                                needs_new_group =
                                        group_day.get(5) != today.get(5);
                            }

                            long group_id;
                            if (needs_new_group) {
                                new_group = new ContentValues();
                                new_group.put("DateTime", now_ms);
                                new_group.put("StationId", this.argument);
                                // insert returns the new row id, or -1 on error, and that value
                                // becomes the GroupId below.
                                group_id = sql_db.insert("TitleGroups", null, new_group);
                            } else {
                                group_id = latest.position;
                            }

                            new_group = new ContentValues();
                            new_group.put("GroupId", group_id);
                            new_group.put("DateTime", now_ms);
                            new_group.put("StationId", this.argument);
                            new_group.put("Title", track_title);
                            new_group.put("Artist", artist_name);
                            long insert_result =
                                    sql_db.insert("Titles", null, new_group);
                            // The history task is posted to the main handler only when the Titles
                            // insert succeeded; SQLiteDatabase.insert returns -1 on failure.
                            if (insert_result >= 0L) {
                                Handler main_thread = repo.mainHandler;
                                HistoryTask history_task = new HistoryTask(repo, 0);
                                main_thread.post(history_task);
                            }
                        }
                    } catch (Throwable queryError) {
                        if (dup_check != null) {
                            try {
                                dup_check.close();
                            } catch (Throwable closeError) {
                                queryError.addSuppressed(closeError);
                            }
                        }

                        throw queryError;
                    }
                }
            }
            case 5 -> {
                CodecCallback relay = (CodecCallback) this.target;
                MediaCodec codec = (MediaCodec) this.payload;
                // Kind 5 forwards the codec and the input buffer index held in argument to the
                // player's handler callback.
                relay.player.handlerCallback.onInputBufferAvailable(codec, this.argument);
            }
            default -> {
                MessageForm self = (MessageForm) this.target;
                self.getClass();
                // Default kind: payload is the clicked View, used only for its Context, and
                // argument is a message code written into the header.
                Context context = ((View) this.payload).getContext();
                String devices = self.input.getText().toString();
                byte[] text_bytes = devices.getBytes(Charset.forName("UTF-8"));
                // The packet is a 4-byte header followed by the UTF-8 text: code high byte, code
                // low byte, length high byte, length low byte. Example: code 300 with 5 text bytes
                // gives the header 1, 44, 0, 5. Each pair can express only 0 to 65535.
                byte[] packet = new byte[text_bytes.length + 4];
                packet[0] = (byte) (this.argument / 256);
                packet[1] = (byte) (this.argument % 256);
                packet[2] = (byte) (text_bytes.length / 256);
                packet[3] = (byte) (text_bytes.length % 256);
                System.arraycopy(text_bytes, 0, packet, 4, text_bytes.length);
                // Sends with type byte 8 through an SSL socket factory built from the context, on
                // the current thread. Only the boolean outcome is posted to the main looper for
                // the form.
                boolean result =
                        SyncClient.sendPacket(
                                context, null, SyncClient.createSslSocketFactory(context), (byte) 8, packet);
                new Handler(Looper.getMainLooper())
                        .post(new BoolCallbackTask(self, result, 0));
            }
        }
    }
}
