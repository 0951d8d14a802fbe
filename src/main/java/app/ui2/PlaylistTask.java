/*
 * Runs one of three jobs chosen by step, with the five Object fields holding that job's arguments.
 * Step 0 shows an AuthResult message. On code 0 it refreshes the last-sync label; on -1 it clears
 * tokens and rebuilds the signed-out view. Step 1 runs an Action inside an optional trace section
 * and reports SUCCESS or FAILURE both to a holder and to a future Completer. Any other step
 * fetches a playlist URL over HTTP to see whether it lists .ts segments, then posts the outcome to
 * StationPlayer.mainHandler as a DeferredRunnable.
 */
package app.ui2;

import android.content.Context;
import android.os.Trace;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.lifecycle.y_2;
import androidx.work.Operation;

import com.solnera.vradio.R;

import client.MediaClient;
import app.check.Preconditions;
import auth.AuthResult;
import app.prefs.Prefs;
import app.function.Action;
import castmedia.CastMetadata;
import app.model.Station2;
import app.playback.AccountHelper;
import app.playback.AdTimer;
import app.playback.DeferredRunnable;
import app.playback.StationPlayer;
import app.work.TraceUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;

/**
 * The default step does blocking HTTP reads, and Android forbids network calls on its main thread,
 * so that step must be run from a background thread.
 */
public final class PlaylistTask implements Runnable {
    public final Object input;
    public final Object payload;
    public final Object context;
    public final Object target;
    public final Object extra;
    public final int step;

    /**
     * This is the step-0 form, where payload and target are both contexts. payload is used for the
     * toast and for clearing tokens, and target for preferences and resources.
     */
    public PlaylistTask(SyncSettingsFragment input, Context payload, AuthResult context, Context target, TextView extra) {
        this.step = 0;
        this.input = input;
        this.payload = payload;
        this.context = context;
        this.target = target;
        this.extra = extra;
    }

    /**
     * target and context are assigned from the parameters of the same name, whatever order those
     * parameters are in.
     */
    public PlaylistTask(Object input, Object payload, Object target, Object context, Object extra, int step) {
        this.step = step;
        this.input = input;
        this.payload = payload;
        this.target = target;
        this.context = context;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.step) {
            case 0:
                SyncSettingsFragment accountOwner = (SyncSettingsFragment) this.input;
                Toast.makeText((Context) this.payload, ((AuthResult) this.context).message, 1).show();
                int code = ((AuthResult) this.context).code;
                if (code == 0) {
                    AdTimer.tickActivities(1, true);
                    Context targetContext = (Context) this.target;
                    // A stored value of 0 means no sync time was recorded, so the label is left
                    // unchanged.
                    long lastSynctime = Prefs.get(targetContext).prefs.getLong("lastSynctime", 0L);
                    if (lastSynctime != 0) {
                        // Style 3 is DateFormat.SHORT, applied to both the date and the time.
                        String timestamp = DateFormat.getDateTimeInstance(3, 3).format(lastSynctime);
                        ((TextView) this.extra).setText(targetContext.getResources().getString(R.string.last_sync, timestamp));
                    }
                } else if (code == -1) {
                    AccountHelper.clearTokens((Context) this.payload);
                    View view = accountOwner.getView();
                    // getView returns null when the fragment has no view, in which case the
                    // rebuild is skipped. The rebuild targets child 0 of the root view.
                    if (view != null) {
                        accountOwner.buildSignedOutView((ViewGroup) ((ViewGroup) view).getChildAt(0));
                    }
                }
                return;
            case 1:
                String label = (String) this.payload;
                Action action = (Action) this.target;
                y_2 resultHolder = (y_2) this.context;
                Completer callback = (Completer) this.extra;
                // Tracing is checked once, so the begin and end calls stay paired even if tracing
                // changes during the run.
                boolean isEnabled = TraceUtil.isEnabled();
                try {
                    if (isEnabled) {
                        // label must be non-null only when tracing is on, since it is used just to
                        // name the section.
                        Preconditions.checkNotNull(label, "label");
                        Trace.beginSection(TraceUtil.makeSectionName(label));
                    }
                    try {
                        action.run();
                        Operation.State.SUCCESS success = Operation.SUCCESS;
                        // The state is recorded in the holder before the completer is set, so the
                        // holder is updated before the future resolves.
                        resultHolder.e(success);
                        callback.set(success);
                    } catch (Throwable error) {
                        // Any Throwable, Errors included, becomes a FAILURE state and the
                        // completer's exception, so the future completes on either path.
                        Operation.State.FAILURE errorResult = new Operation.State.FAILURE(error);
                        resultHolder.e(errorResult);
                        callback.setException(error);
                    }
                } finally {
                    if (isEnabled) {
                        Trace.endSection();
                    }
                }
                return;
            default:
                // Looks for .ts segments in the playlist, following one nested .m3u8 playlist if none are listed
                boolean hasSegments = false;
                String nestedPlaylistUrl = null;
                try {
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL((String) this.input).openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    // The connect timeout is 10 seconds and the read timeout 15 seconds. The same
                    // limits apply to the nested request.
                    httpURLConnection.setConnectTimeout(10000);
                    httpURLConnection.setReadTimeout(15000);
                    try (InputStream inputStream = httpURLConnection.getInputStream();
                         InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                         BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
                        while (true) {
                            String line = bufferedReader.readLine();
                            if (line == null) {
                                break;
                            } else if (!line.startsWith("#")) {
                                if (line.contains(".ts")) {
                                    hasSegments = true;
                                    // Reading stops at the first .ts entry, because that alone
                                    // settles the result.
                                    break;
                                } else if (line.contains(".m3u8")) {
                                    if (line.startsWith("http://") || line.startsWith("https://")) {
                                        nestedPlaylistUrl = line;
                                    } else {
                                        String playlistUrl = (String) this.input;
                                        int lastIndexOf = playlistUrl.lastIndexOf("/");
                                        if (lastIndexOf > 0) {
                                            nestedPlaylistUrl = playlistUrl.substring(0, lastIndexOf + 1) + line;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Only one level of nesting is followed, and only when the first playlist had
                    // no segments.
                    if (!hasSegments && nestedPlaylistUrl != null) {
                        HttpURLConnection httpURLConnection2 = (HttpURLConnection) new URL(nestedPlaylistUrl).openConnection();
                        httpURLConnection2.setRequestMethod("GET");
                        httpURLConnection2.setConnectTimeout(10000);
                        httpURLConnection2.setReadTimeout(15000);
                        try (InputStream inputStream2 = httpURLConnection2.getInputStream();
                             InputStreamReader inputStreamReader2 = new InputStreamReader(inputStream2);
                             BufferedReader bufferedReader2 = new BufferedReader(inputStreamReader2)) {
                            StringBuilder sb = new StringBuilder();
                            while (true) {
                                String nestedLine = bufferedReader2.readLine();
                                if (nestedLine == null) {
                                    break;
                                }
                                // Lines are joined without separators and then searched once, so
                                // ".ts" anywhere in the text counts, tag lines included.
                                sb.append(nestedLine);
                            }
                            hasSegments = sb.toString().contains(".ts");
                        }
                    }
                } catch (Exception ignored) {
                }
                // The result is posted whether or not the fetch succeeded. The input URL and the
                // segment flag go along with the client, metadata and station.
                StationPlayer.mainHandler.post(new DeferredRunnable((Context) this.payload, (MediaClient) this.target, (CastMetadata) this.context, (Station2) this.extra, (String) this.input, hasSegments));
                return;
        }
    }
}
