/*
 * Runs one of several background jobs on whatever thread calls run(), chosen by taskId, with three
 * untyped arguments cast per job. The jobs are: starting a prepared audio stream and reporting the
 * outcome, loading a banner ad, logging in, syncing and creating an account over HTTP POST,
 * cancelling and rescheduling work, removing a saved title from the collection and its open lists,
 * polling a popup's now-playing title, and loading a stream segment. Network and sync work run on
 * the calling thread, while view updates are posted to the main looper through Handler,
 * runOnUiThread or fragment helpers.
 */
package app.ui2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatPopupWindow;
import androidx.work.Configuration;
import androidx.work.impl.Scheduler;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;

import app.adapter.SuggestionAdapter;
import app.ads.BannerRequest;
import app.ads.BannerView;
import app.adsupport.RequestBuilder;
import auth.AuthResult;
import C2.BaseSegment;
import app.consent.TokenPair;
import app.display.AdSizes;
import intents.ServiceIntent;
import app.media.effects.AudioSessionHelper;
import app.media.effects.StringUtils;
import app.media.stream.AudioDemuxer;
import app.media.stream.StreamLoader;
import app.model.AudioInfo;
import app.model.ImageStyle;
import app.model.SimpleRecord;
import app.model.Station2;
import app.model.TrackItem;
import app.model.TreeNode;
import app.playback.AccountHelper;
import app.playback.CollectionRepository;
import app.playback.StationSync;
import app.playback.SyncClient;
import app.playback2.PlaybackHandler;
import app.tasks.TextJoiner;
import app.ui.TaskRunner;
import app.work.WorkGenerationalId;
import audio.player.AdSession;
import audio.player.SessionError;
import audio.player.StreamException;
import audio.player.StreamHolder;

import com.solnera.vradio.MainActivity;
import com.solnera.vradio.R;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

import receivers.GenericReceiver;

import ui.PopupTitle;

public final class BackgroundTask implements Runnable {

    /**
     * Selects the job in run(); values 0 to 7 pick a numbered case, and any other value falls into
     * the default case, which starts stream playback.
     */
    public final int taskId;
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    /**
     * The target and the three arguments are stored as plain Objects and cast in each case, so a
     * caller must pass exactly the types the chosen case expects or run() throws
     * ClassCastException.
     */
    public final Object arg3;

    /**
     * Chosen over the other constructor when the third argument's static type is Context; the
     * second and third arguments then land in arg1 and arg2.
     */
    public BackgroundTask(Object target, Object arg1, Context arg2, Object arg3, int taskId) {
        this.taskId = taskId;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    /**
     * The parameter order is swapped against the other constructor, so here the second argument
     * lands in arg2 and the third in arg1.
     */
    public BackgroundTask(Object target, Object arg2, Object arg1, Object arg3, int taskId) {
        this.taskId = taskId;
        this.target = target;
        this.arg2 = arg2;
        this.arg1 = arg1;
        this.arg3 = arg3;
    }


    @Override
    public final void run() {
        switch (taskId) {
            default: {
                PlaybackHandler playbackHandler = (PlaybackHandler) target;

                String errorMessage = null;
                int errorCode = 0;

                String channelPlayResponse = "";

                AudioDemuxer demuxer = (AudioDemuxer) this.arg2;
                StreamHolder streamHolder = (StreamHolder) this.arg1;
                AdSession session = (AdSession) this.arg3;
                try {
                    // The demuxer is flushed first; if it is then not ready, the method returns
                    // before taking the lock, and nothing is started, stopped or reported.
                    demuxer.flush();
                    if (!demuxer.readyForData) return;
                    streamHolder.start(AudioSessionHelper.openSession(playbackHandler.service, 1));
                } catch (Exception ex) {
                    // A StreamException keeps its own code with no text, while any other exception
                    // gets code -1 and a message made of its simple class name, a space and its
                    // message.
                    errorCode = ex instanceof StreamException ? ((StreamException) ex).code : -1;
                    if (!(ex instanceof StreamException))
                        errorMessage = TextJoiner.concat3(ex.getClass().getSimpleName(), " ", ex.getMessage());
                }
                // readyForData is read again under the handler's lock, so a demuxer that stopped
                // being ready while the stream was starting takes the stop branch even without an
                // error.
                synchronized (playbackHandler.lock) {
                    if (demuxer.readyForData && errorCode == 0) {
                        // Track info is sent only for a session whose style is set with a non-zero
                        // type and which is still the service's current session.
                        if (session.style != null && session.style.type != 0 && session.equals(playbackHandler.service.currentSession))
                            playbackHandler.sendTrackInfo(session);
                        boolean failed = false;
                        // A stream holder without a codec player counts as a failure even though
                        // no exception occurred.
                        if (streamHolder.codecPlayer == null) {
                            failed = true;
                        } else {
                            streamHolder.codecPlayer.startPlayback();
                        }
                        if (failed) {
                            AudioInfo station = session.info;
                            // errorCode is always 0 on this path, so the sync message reads, for
                            // example, "ChannelPlay 0 " followed by the station payload, or ends
                            // after the space when the session has no info.
                            channelPlayResponse = "ChannelPlay " + errorCode + " " + (station == null ? "" : station.payloadText());
                            SyncClient.sendMessage(playbackHandler.service, channelPlayResponse);
                        } else {
                            if (playbackHandler.looping && playbackHandler.looping) {
                                Message m = Message.obtain(null, 102, session);
                                try {
                                    // The message carries the session as its object; a
                                    // RemoteException from the messenger is ignored so the
                                    // broadcast and state updates still run.
                                    playbackHandler.service.messenger.send(m);
                                } catch (RemoteException e) {
                                }
                            }
                            Context service = playbackHandler.service;
                            service.sendBroadcast(new ServiceIntent("com.solnera.vradio.ACTION_STARTED_PLAYING", service, GenericReceiver.class));
                            playbackHandler.sendPaused(session);
                        }
                        // The playback state and stream info are refreshed after both the failed
                        // and the started outcome.
                        playbackHandler.service.updatePlaybackState();
                        playbackHandler.service.reportStreamInfo(session);

                    } else {
                        // The stream is stopped on every path here, but an error is reported only
                        // when errorCode is non-zero.
                        streamHolder.stop();

                        if (errorCode != 0) {
                            // The error is handed to the handler as a posted SessionError rather
                            // than handled inline under the lock.
                            playbackHandler.post(new SessionError(playbackHandler, session, errorCode, errorMessage, 2));
                            if (playbackHandler.looping) {
                                Message m = Message.obtain(null, 101, session);
                                try {
                                    playbackHandler.service.messenger.send(m);
                                } catch (RemoteException e) {
                                }
                            }
                        }

                    }
                }
            }
            return;
            //------------------------------------
            case 0: {
                NowPlayingFragment host = (NowPlayingFragment) target;
                // The banner view is created, sized for arg1's window and added to the arg3
                // container only once; later runs reuse it and only issue a new load request.
                if (host.adView == null) {
                    Context context = (Context) arg2;
                    host.adView = new BannerView(context);
                    host.adView.setAdUnitId(context.getString(R.string.ad_banner_unit_id));
                    host.adView.setAdSize(AdSizes.forWindow(context, ((Window) arg1).getWindowManager()));
                    ((ViewGroup) arg3).addView(host.adView);
                }
                host.adView.loadRequest(new BannerRequest(new RequestBuilder(1)));
            }
            return;
            //------------------------------------
            case 1: {
                app.ui2.SyncSettingsFragment fragment = (app.ui2.SyncSettingsFragment) target;
                EditText emailField = (EditText) arg2;
                Context context = emailField.getContext();
                String email = emailField.getText().toString();
                // The email comes from the arg2 field and the password from the arg1 field.
                String password = ((EditText) arg1).getText().toString();

                AuthResult result;
                final Handler handler = new Handler(android.os.Looper.getMainLooper());
                HttpURLConnection connection = null;
                String responseBody = null;
                try {
                    URL url = new URL(StringUtils.serverUrl("https://app-service.example/mapi/login"));
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    // Connection setup is limited to 15000 ms, which is 15 seconds.
                    connection.setConnectTimeout(15000);
                    connection.setRequestProperty("Accept-Language", context.getString(R.string.SynthesizerError));
                    try (OutputStream out = connection.getOutputStream();
                         OutputStreamWriter writer = new OutputStreamWriter(out)) {
                        writer.write("grant_type=password");
                        writer.write("&scope=favorites");
                        writer.write("&client_id=YOUR_CLIENT_ID");
                        writer.write("&username=");
                        writer.write(URLEncoder.encode(email, "UTF-8"));
                        writer.write("&password=");
                        writer.write(URLEncoder.encode(password, "UTF-8"));
                    }
                    responseBody = AccountHelper.readResponse(connection);
                    // A parsable token pair means success: the credentials are stored, a UI update
                    // is scheduled and the result gets code 0; otherwise the result is built from
                    // the response body.
                    TokenPair tokens = TokenPair.parse(responseBody);
                    if (tokens != null) {
                        AccountHelper.saveCredentials(context, email, tokens);
                        AccountHelper.scheduleUiUpdate(context);
                        result = new AuthResult(0, context.getString(R.string.App_ErrorCode));
                    } else
                        result = AuthResult.fromResponse(context, responseBody);
                } catch (SSLHandshakeException ex) {
                    // A handshake failure counts as a protocol error only when its cause has
                    // exactly the class SSLProtocolException; a subclass or another cause maps to
                    // the unknown error.
                    if (ex.getCause() != null && ex.getCause().getClass() == SSLProtocolException.class) {
                        result = AuthResult.protocolError(context);
                    } else {
                        result = AuthResult.unknownError(context);
                    }
                } catch (UnknownHostException | SocketTimeoutException ex) {
                    // Unresolvable hosts and timeouts map to the network error; any other
                    // IOException maps to the unknown error.
                    result = AuthResult.networkError(context);
                } catch (IOException io) {
                    result = AuthResult.unknownError(context);
                }
                // The layout reset is posted on every outcome, before the result is acted on.
                handler.post(new LayoutResetRunnable(fragment, (ViewGroup) arg3, 0));
                int statusCode = result.code;
                String statusMessage = result.message;
                if (statusCode == 0) {
                    // onLoginSucceeded runs on this background thread, the station loader is
                    // posted to the main thread, and StationSync.sync then runs here; its result
                    // is not used.
                    fragment.onLoginSucceeded();
                    Handler uiHandler = new Handler(Looper.getMainLooper());
                    uiHandler.post(new StationLoader(context, statusMessage, 0));
                    StationSync
                            .sync(context);
                } else {
                    fragment.postMessageOnUiThread(statusMessage);
                }
            }
            return;
            //------------------------------------
            case 2: {
                app.ui2.SyncSettingsFragment fragment = (app.ui2.SyncSettingsFragment) target;
                View view = (View) arg1;
                Context context = view.getContext();
                // The sync runs on this thread, and only its result is passed to the main thread
                // through PlaylistTask.
                AuthResult result = StationSync.sync(context);
                final Handler handler = new Handler(android.os.Looper.getMainLooper());
                handler.post(new PlaylistTask(fragment, context, result, (Context) arg2, (TextView) arg3));
            }
            return;
            //------------------------------------
            case 3: {
                // In this case the password arrives as a String in arg1, while the email is read
                // from the arg2 field.
                final String password = (String) arg1;
                app.ui2.SyncSettingsFragment fragment = (app.ui2.SyncSettingsFragment) target;
                EditText emailField = (EditText) arg2;
                Context context = emailField.getContext();
                String email = emailField.getText().toString();

                AuthResult result;
                final Handler handler = new Handler(android.os.Looper.getMainLooper());
                HttpURLConnection connection = null;
                String responseBody = null;
                try {
                    URL url = new URL(StringUtils.serverUrl("https://app-service.example/mapi/create_account"));
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setConnectTimeout(15000);
                    connection.setRequestProperty("Accept-Language", context.getString(R.string.SynthesizerError));
                    try (OutputStream out = connection.getOutputStream();
                         OutputStreamWriter writer = new OutputStreamWriter(out)) {
                        writer.write("email=");
                        writer.write(URLEncoder.encode(email, "UTF-8"));
                        writer.write("&password=");
                        writer.write(URLEncoder.encode(password, "UTF-8"));
                    }
                    responseBody = AccountHelper.readResponse(connection);
                    // Unlike login, no tokens are parsed here; the result comes from the response
                    // body alone.
                    result = AuthResult.fromResponse(context, responseBody);
                } catch (SSLHandshakeException ex) {
                    if (ex.getCause() != null && ex.getCause().getClass() == SSLProtocolException.class) {
                        result = AuthResult.protocolError(context);
                    } else {
                        result = AuthResult.unknownError(context);
                    }
                } catch (UnknownHostException | SocketTimeoutException ex) {
                    result = AuthResult.networkError(context);
                } catch (IOException io) {
                    result = AuthResult.unknownError(context);
                }
                handler.post(new LayoutResetRunnable(fragment, (ViewGroup) arg3, 3));
                if (result.code == 0) {
                    // The follow-up view is posted only when account creation returned code 0; the
                    // result message is shown in every case.
                    handler.post(new ChildViewRunnable(fragment, 1));
                }
                fragment.postMessageOnUiThread(result.message);
            }
            return;
            //------------------------------------
            case 4: {
                // Each scheduler cancels the work spec id before the list is handed to
                // schedule.
                List<Scheduler> schedulers = (List<Scheduler>) target;
                for (Scheduler scheduler : schedulers)
                    scheduler.cancel(((WorkGenerationalId) arg2).workSpecId);
                // Scheduling happens only after every scheduler has cancelled the id, on this same
                // thread.
                Schedulers.schedule((Configuration) arg1, (WorkDatabase) arg3, schedulers);
            }
            return;
            //------------------------------------
            case 5: {
                CollectionRepository handler = (CollectionRepository) target;
                Long key = (Long) arg1;
                Context context = (Context) arg2;
                // A null key skips the cache update and save, but the open lists are still scanned
                // and the toast is still shown.
                if (key != null) {
                    Object nodeMap = handler.cache.root;
                    ((TreeNode) nodeMap).children.remove(key);
                    handler.cache.save(context);
                }
                // Every registered collection fragment is scanned, and each one refreshes its
                // empty state after the scan, whether or not an item was removed.
                for (app.ui2.TitlesCollectionFragment fragment : CollectionRepository.refreshListeners) {
                    TrackItem entity = (TrackItem) arg3;
                    String title = entity.title;
                    SuggestionAdapter adapter = fragment.adapter;
                    for (int i = 0; i < adapter.items.size(); i++) {
                        Object item = adapter.items.get(i);
                        if (item instanceof SimpleRecord) {
                            TrackItem track = (TrackItem) item;
                            // A record matches on both title and artist; the break stops after the
                            // first match, so only one row per fragment is removed and the loop
                            // index never runs past the shortened list.
                            if (track.title.equals(title) && track.artist.equals(entity.artist)) {
                                adapter.items.remove(i);
                                adapter.notifyItemRemoved(i);
                                break;
                            }
                        }
                    }
                    fragment.updateEmptyState();
                }
                Toast.makeText(context, R.string.Toast_TitleRemoved, Toast.LENGTH_LONG).show();
            }
            //------------------------------------
            return;
            case 6: {
                final PopupWindow me = (AppCompatPopupWindow) target;
                Station2 station;
                // Refreshes the popup title every ten seconds while the popup is showing
                do {
                    // The station and its image style are read again on each pass, and when the
                    // style's type is 4 its url is replaced by the selected stream name before the
                    // fetch.
                    station = (Station2) arg2;
                    ImageStyle imageStyle = station.getImageStyle();
                    if (imageStyle.type == 4)
                        imageStyle.url = station.getSelectedStreamName();
                    String text = ImageStyle.fetchNowPlaying(imageStyle);
                    // A blank result leaves the popup title as it was instead of clearing it.
                    if (!StringUtils.isBlank(text))
                        ((MainActivity) arg1).runOnUiThread(new TaskRunner((PopupTitle)arg3,24, text));
                    try {
                        // 60 * 1000 / 6 gives 10000 ms; the body runs once before isShowing is
                        // first checked, and an interrupt during the sleep ends the loop.
                        Thread.sleep(60 * 1000 / 6);
                    } catch (InterruptedException e) {
                        break;
                    }
                } while (me.isShowing());
            }
            return;
            //------------------------------------
            case 7:
                StreamLoader handler = (StreamLoader) target;
                String identity[] = (String[]) arg2;
                // Only the first entry of the arg2 array is used, combined with the arg1 and arg3
                // strings into the segment handed to the loader.
                handler.load(new BaseSegment(identity[0], (String) arg1,(String) arg3));
                return;
            //------------------------------------
        }
    }
}
