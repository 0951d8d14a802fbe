/*
 * Talks to the playback service in two ways. Starting a station goes through a start intent
 * carrying the station and its neighbours. Every other command goes as a Message over the bound
 * Messenger. Sends made before the binding is up are kept in pending, and HolderConnection flushes
 * them after registering this client. Every helper obtains a fresh Message per send, because a
 * queued message stays referenced in pending.
 */
package media;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.solnera.vradio.PlaybackService;

import app.model.Station2;
import app.prefs.Prefs;
import app.station.db.DeviceProtectedPreferences;
import app.playback.StationPlayer;
import app.playback.StationRepository;
import connection.HolderConnection;

/**
 * A client's line to the playback service: the start intents that play a station or carry a
 * command, and the bound Messenger that sends the service its messages and receives its replies
 * (client ids: 1 the main screen, 2 the media browser).
 */
public final class MediaSessionHolder {

    /**
     * Goes into every outgoing message so the service can reply to this client.
     */
    public final Messenger replyTo;
    public final int clientId;
    /**
     * Non-null after the first connect, which is what makes connect bind only once.
     */
    public HolderConnection connection;
    /**
     * Null until the service connects and again after it disconnects, and send checks it to choose
     * between queueing and sending.
     */
    public Messenger service;
    public final java.util.ArrayList<Message> pending = new java.util.ArrayList<>();

    public MediaSessionHolder(Messenger replyTo, int clientId) {
        this.replyTo = replyTo;
        this.clientId = clientId;
    }

    /** Starts the service with command 1 for the station; record starts a recording as well. */
    public static void notifyStation(int src, Context context, Station2 station, boolean record) {
        // The extras carry the station, its bitmap, whether it is a favourite, whether a previous
        // and a next station exist, the record flag and the src value; the service reads them by
        // these keys.
        Intent intent = new Intent(context, PlaybackService.class);
        intent.putExtra("command", 1);
        intent.putExtra("s", station);
        intent.putExtra("i", station.getBitmap(context));
        intent.putExtra("f", StationRepository.getInstance(context).isFavorite(station, null));
        intent.putExtra("p", StationPlayer.hasPreviousStation(context));
        intent.putExtra("n", StationPlayer.hasNextStation(context));
        intent.putExtra("r", record);
        intent.putExtra("src", src);
        // Always in the foreground, so on API 26+ the service must call startForeground soon after
        // it starts.
        startService(context, intent, true);
    }

    /** Starts the service with the intent, in the foreground when asked (API 26+). */
    public static void startService(Context context, Intent intent, boolean foreground) {
        // From API 26 a service started from the background must be started in the foreground, or
        // the system refuses it.
        if (foreground && Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /** Binds to the service; the connection registers this client. */
    public final void connect(Context context) {
        if (connection != null) return;
        connection = new HolderConnection(this);
        // BIND_AUTO_CREATE creates the service if it is not running.
        context.bindService(new Intent(context, PlaybackService.class).putExtra("clientId", clientId), connection, Context.BIND_AUTO_CREATE);
    }

    /** Sends the message, binding first when not bound yet. */
    public final void send(Context context, Message message) {
        Messenger messenger = service;
        // Only an arg1 of 0 is replaced by clientId; a non-zero arg1 set by the caller is kept as
        // it is.
        message.arg1 = message.arg1 == 0 ? clientId : message.arg1;
        message.replyTo = replyTo;
        if (messenger == null) {
            // Sent once the binding is up.
            pending.add(message);
            // Calling connect here is a no-op when a binding is already pending, so repeated sends
            // do not bind twice.
            connect(context);
            return;
        }
        try {
            messenger.send(message);
        } catch (RemoteException ignored) {
        }
    }

    /** Stops playback (what 3 for any station). */
    public final void stop(Context context) {
        Message message = Message.obtain(null, 3);
        // The client id also goes in the data, alongside the arg1 that send fills in.
        message.getData().putInt("clientId", clientId);
        send(context, message);
    }

    /** Asks the service to send its state again (what 1). */
    public final void refreshState(Context context) {
        send(context, Message.obtain(null, 1));
    }

    /** Tells the service whether the playing station is a favourite (what 14). */
    public final void updateFavorite(Context context, boolean favorite) {
        Message message = Message.obtain(null, 14);
        message.getData().putBoolean("isFavorite", favorite);
        send(context, message);
    }

    /** Sends the stop-on-noisy setting (what 10). */
    public final void sendStopOnNoisy(Context context) {
        Message message = Message.obtain(null, 10);
        message.getData().putBoolean("stopOnNoisy", Prefs.settings(context).prefs.getBoolean("pref_key_stop_on_noisy", true));
        send(context, message);
    }

    /** Sends where recordings are saved (what 21); restart asks the service to apply it at once. */
    public final void sendRecordingsPath(Context context, boolean restart) {
        DeviceProtectedPreferences settings = Prefs.settings(context);
        Message message = Message.obtain(null, 21);
        // "s" is the recordings mode and "p" the chosen path.
        message.getData().putInt("s", settings.getRecordingsMode());
        message.getData().putString("p", settings.getSpecificRecordingsPath());
        message.getData().putBoolean("r", restart);
        send(context, message);
    }

    /** Sends the recordings file-name mode (what 27). */
    public final void sendRecordingsFilename(Context context) {
        Message message = Message.obtain(null, 27);
        message.getData().putInt("recordingsFileName", Prefs.settings(context).prefs.getInt("pref_key_recordings_filename", 0));
        send(context, message);
    }

    /** Sends the recordings grouping (what 28). */
    public final void sendRecordingsGrouping(Context context) {
        Message message = Message.obtain(null, 28);
        message.getData().putInt("recordingsGrouping", Prefs.settings(context).prefs.getInt("pref_key_recordings_grouping", 0));
        send(context, message);
    }

    /** Sends the remaining service settings at start: reconnection, prebuffering, notification style, media commands, task removal, brief notifications. */
    public final void sendStartupState(Context context) {
        DeviceProtectedPreferences settings = Prefs.settings(context);
        Message message = Message.obtain(null, 24);
        // Sent as six separate messages, in this order: what 24 carries the reconnection attempts
        // (default 1) and duration, then 25 prebuffering, 26 notification style, 29 media
        // commands, 30 stop on task removed and 31 brief notifications. Each is queued in order
        // while unbound.
        message.getData().putInt("m", settings.prefs.getInt("pref_key_reconnection_attempts", 1));
        message.getData().putInt("d", settings.getReconnectionDuration());
        send(context, message);
        message = Message.obtain(null, 25);
        message.getData().putInt("d", settings.getPrebufferingDuration());
        send(context, message);
        message = Message.obtain(null, 26);
        message.getData().putString("style", settings.prefs.getString("pref_key_notification_style", "Default"));
        send(context, message);
        message = Message.obtain(null, 29);
        message.getData().putBoolean("r", settings.isMediaCommandEnabled(true));
        message.getData().putBoolean("n", settings.isMediaCommandEnabled(false));
        send(context, message);
        message = Message.obtain(null, 30);
        message.getData().putBoolean("s", settings.prefs.getBoolean("pref_key_stop_on_task_removed", false));
        send(context, message);
        message = Message.obtain(null, 31);
        message.getData().putString("n", settings.prefs.getString("pref_key_on_brief_notifications", "Mute"));
        send(context, message);
    }
}
