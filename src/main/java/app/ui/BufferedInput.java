/*
 * Holds one target object and an integer kind, and serves several unrelated callback interfaces by
 * casting target to whatever the invoked method needs. onActivityResult uses kind 0 to store a
 * picked recordings folder, kind 1 to react to a Bluetooth connect permission result, kind 2 to
 * turn a picked image into the now-playing background, and any other kind to set a user station
 * icon. call uses kinds 10, 11 and 12 for event database work and any other kind to schedule
 * stored event contexts. sendRequest posts a gzipped JSON batch over HTTP and reduces the reply to
 * a status, a redirect URL and a wait time. attachCompleter, commitContent and createOpenHelper
 * read target without looking at kind.
 */
package app.ui;

import app.ui2.NowPlayingOptionsFragment;
import app.ui2.BluetoothFragment;
import app.ui2.QueryHandler;
import app.ui2.UserStationEditFragment;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;

import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat.InputContentInfoCompatApi25Impl;

import android.Manifest;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver;
import androidx.mediarouter.media.RegisteredMediaRouteProvider;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import app.checks.Preconditions;
import app.completion.CompletionForwarder;
import app.encoding.RequestEncoder;
import app.events.EventCleaner;
import app.events.EventDatabase;
import app.events.MetricsSource;
import androidx.exifinterface.media.ExifInterface;
import app.gesture.GestureHelper;
import app.json.JsonEncoderConfig;
import app.json.JsonWriterContext;
import app.media.effects.StringUtils;
import app.metrics.ClientStats;
import app.metrics.DropReason;
import app.model.EventContext;
import androidx.fragment.app.FragmentActivity;
import app.prefs.Prefs;
import app.serialize.EncodingFailedException;
import app.station.db.DeviceProtectedPreferences;
import app.tasks.ControllerHolder;
import app.transport.UploadBackend;
import app.upload.BatchRequest;
import app.upload.UploadResponse;
import app.editing.PrefsEditor;
import app.work.EventStoreHolder;
import app.work.MetricsBuilder;
import app.work.StartupTask;
import app.work.TraceUtil;

import com.solnera.vradio.MainActivity;
import com.solnera.vradio.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.JobSupport;

import ui.OptionView;

public final class BufferedInput implements ActivityResultCallback, SupportSQLiteOpenHelper.Factory, app.sync.ResultCallback, Resolver {
    /**
     * The one collaborator for every method; its runtime type must match the cast in whichever
     * method is called, or that method throws ClassCastException.
     */
    public final Object target;
    /**
     * Chooses the branch in onActivityResult and call; the other methods never read it.
     */
    public final int kind;

    /**
     * The provider argument is not kept. This constructor always uses kind 9.
     */
    public BufferedInput(ControllerHolder controllerHolder, RegisteredMediaRouteProvider provider) {
        // Kind 9 is not a case label in either switch, so onActivityResult and call on such an
        // instance both reach their default branches.
        this.kind = 9;
        this.target = controllerHolder;
    }

    /**
     * Neither argument is checked, so a kind that does not match the target's type only fails
     * later, at the cast in the method that runs.
     */
    public BufferedInput(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Target must be an UploadBackend. The request spec supplies the URL in o, the batch in p and
     * an optional key in q, as the casts below read them. The returned object is built from a
     * status code, a redirect URL or null, and a wait in milliseconds.
     */
    public com.google.crypto.tink.shaded.protobuf.d_2 sendRequest(android.support.v4.media.session.z_2 requestSpec) throws IOException {
        UploadBackend backend = (UploadBackend) this.target;
        boolean loggable = Log.isLoggable(TraceUtil.tag("CctTransportBackend"), 4);
        URL url = (URL) requestSpec.o;
        if (loggable) {
            String.format("Making request to: %s", new Object[]{url});
        }
        // openConnection does not contact the server yet, so every timeout and header below must
        // be set before getOutputStream first connects.
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // The connect timeout is fixed at 30000 ms (30 s), while the read timeout comes from the
        // backend.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(backend.readTimeout);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed automatically, so a 3xx reply reaches responseCode and is
        // handled by the redirect branch further down.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", new Object[]{"3.1.8"}));
        // Content-Encoding gzip describes the GZIPOutputStream body written below; Accept-Encoding
        // only asks for gzip, and the reply is unzipped only when its own header says gzip.
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = (String) requestSpec.q;
        // The key header is sent only when q holds a non-null key.
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // write the gzipped JSON body; failures while sending map to status 500 or 400
        try (OutputStream outputStream = httpURLConnection.getOutputStream();
             GZIPOutputStream gzipStream = new GZIPOutputStream(outputStream)) {
            RequestEncoder encoder = backend.encoder;
            BatchRequest batch = (BatchRequest) requestSpec.p;
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gzipStream));
            JsonEncoderConfig config = (JsonEncoderConfig) encoder.config;
            // The writer context takes the encoder tables, the fallback encoder and the skipNulls
            // flag from the backend's JSON configuration.
            JsonWriterContext context = new JsonWriterContext(bufferedWriter, config.objectEncoders, config.valueEncoders, config.fallback, config.skipNulls);
            context.add(batch);
            context.finish();
            // This flush pushes characters still held in the writer chain into gzipStream; the
            // BufferedWriter and OutputStreamWriter are never closed, so without it the end of the
            // body could be lost.
            context.writer.flush();
        } catch (ConnectException | UnknownHostException e) {
            TraceUtil.tag("CctTransportBackend");
            return new com.google.crypto.tink.shaded.protobuf.d_2(500, null, 0L);
        } catch (EncodingFailedException | IOException e2) {
            TraceUtil.tag("CctTransportBackend");
            return new com.google.crypto.tink.shaded.protobuf.d_2(400, null, 0L);
        }
        // getResponseCode is outside the try, so an IOException while reading the reply leaves
        // this method instead of becoming a status.
        int responseCode = httpURLConnection.getResponseCode();
        Integer statusCode = Integer.valueOf(responseCode);
        if (Log.isLoggable(TraceUtil.tag("CctTransportBackend"), 4)) {
            String.format("Status Code: %d", new Object[]{statusCode});
        }
        TraceUtil.logFormatted("CctTransportBackend", httpURLConnection.getHeaderField("Content-Type"), "Content-Type: %s");
        TraceUtil.logFormatted("CctTransportBackend", httpURLConnection.getHeaderField("Content-Encoding"), "Content-Encoding: %s");

        // Only 302, 301 and 307 count as redirects, so 303 or 308 fall into the non-200 branch. A
        // missing Location header gives null, and new URL(null) throws MalformedURLException.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            String headerField = httpURLConnection.getHeaderField("Location");
            return new com.google.crypto.tink.shaded.protobuf.d_2(responseCode, new URL(headerField), 0L);
        }
        // Any other non-200 status, such as 404 or 503, is returned at once with no URL and zero
        // wait, and the body is never read.
        if (responseCode != 200) {
            return new com.google.crypto.tink.shaded.protobuf.d_2(responseCode, null, 0L);
        }
        // The body is wrapped in GZIPInputStream only when the reply's Content-Encoding is exactly
        // gzip; both streams are closed when the block ends.
        try (InputStream inputStream = httpURLConnection.getInputStream();
             InputStream bodyStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))
                     ? new GZIPInputStream(inputStream) : inputStream) {
            // Only waitMillis is kept from the parsed reply; it becomes the third value of the
            // result.
            long waitMillis = UploadResponse.parse(new BufferedReader(new InputStreamReader(bodyStream))).waitMillis;
            return new com.google.crypto.tink.shaded.protobuf.d_2(responseCode, null, waitMillis);
        }
    }

    @Override
    public void onActivityResult(Object obj) {
        final Object target = this.target;
        switch (kind) {
            case 0:
                final Uri savedStreamsDirUri = (Uri) obj;

                int i = MainActivity.REQUEST_CODE;
                MainActivity mainActivity = (MainActivity) target;

                // A null Uri leaves preferences, permissions and the service untouched.
                if (savedStreamsDirUri != null) {
                    String dirUriString = savedStreamsDirUri.toString();
                    ContentResolver resolver = mainActivity.getContentResolver();
                    DeviceProtectedPreferences prefs = Prefs.manager(mainActivity);
                    String oldDirUriString = prefs.getSpecificRecordingsPath();

                    // Dispose of any prior storage permission
                    if (!StringUtils.isEmpty(oldDirUriString) && !oldDirUriString.equals(dirUriString)) {
                        // The old grant is released only when a different folder was stored, so
                        // picking the same folder again keeps its grant. A SecurityException,
                        // thrown when no such persisted grant exists, is ignored so the new folder
                        // is still saved.
                        try {
                            resolver.releasePersistableUriPermission(Uri.parse(oldDirUriString), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        } catch (SecurityException e) {
                        }
                    }
                    try {
                        // A persistable read and write grant lets access to the folder outlast a
                        // restart; if taking it fails, the exception is ignored and the path is
                        // stored anyway.
                        resolver.takePersistableUriPermission(savedStreamsDirUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } catch (SecurityException e) {
                    }
                    PrefsEditor editor = prefs.newEditor();
                    SharedPreferences.Editor editor2 = (SharedPreferences.Editor) editor.editor;
                    // The value 2 and the folder URI are written through the same editor, so a
                    // single apply stores both.
                    editor2.putInt("pref_key_save_recordings", 2);
                    editor2.putString("pref_specific_recordings_path", dirUriString);
                    editor.apply();
                    // The service is told about the new path only after the preferences have been
                    // written.
                    mainActivity.serviceMessenger.sendRecordingsPath(mainActivity, true);
                }
                return;

            case 1:
                // granted is unboxed at the if below, so a null result would throw
                // NullPointerException.
                Boolean granted = (Boolean) obj;
                BluetoothFragment frag = (BluetoothFragment) target;
                FragmentActivity activity = frag.Q();
                // When Q() returns null the permission result is dropped without feedback.
                if (activity != null) {
                    if (granted) {
                        // A grant clears the prdmfBC flag, so the next denial again only sets the
                        // flag. Sequence: first denial sets it, second denial opens settings, a
                        // grant resets it.
                        Prefs.settings(activity).preferences.edit().putBoolean("prdmfBC", false).apply();
                        frag.updateBluetoothView(frag.T);
                    } else { // permission not granted
                        // The flag handling runs only when E.g.i returns false; otherwise only the
                        // toast is shown.
                        if (!E.g.i(activity, Manifest.permission.BLUETOOTH_CONNECT)) {
                            // first denial only sets the flag; after that the app settings are opened
                            if (Prefs.settings(activity).preferences.getBoolean("prdmfBC", false)) {
                                // Builds an intent for this app's details screen, with data like
                                // package: plus the package name, in a new task kept out of
                                // recents, and starts it through C0.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                frag.C0(intent);
                            } else {
                                Prefs.settings(activity).preferences.edit().putBoolean("prdmfBC", true).apply();
                            }
                        }
                        // The toast appears on every denial, whichever flag branch ran.
                        Toast.makeText(activity, R.string.BluetoothPermission, Toast.LENGTH_LONG).show();
                    }
                }
                return;

            case 2:
                Uri uri = (Uri) obj;
                ArrayList list = NowPlayingOptionsFragment.instances;
                final NowPlayingOptionsFragment backgroundFragment = (NowPlayingOptionsFragment) target;
                if (uri != null) {
                    // Work is done only when the view T, its context and the Uri are all non-null.
                    final View rootView = backgroundFragment.T;
                    if (rootView != null) {
                        final Context context = rootView.getContext();
                        if (context != null) {
                            final Resources resources = context.getResources();
                            final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                            // dpi holds the screen width and dph the height, both in pixels; they
                            // are the divisors of the sample size below.
                            final int dpi = displayMetrics.widthPixels;
                            final int dph = displayMetrics.heightPixels;
                            // bitmap stays null on every failure path, which leads to the error
                            // toast at the end.
                            Bitmap bitmap = null;
                            try {
                                int Orientation;
                                // openInputStream may return null, which is treated as an
                                // unreadable image.
                                InputStream inputStream = context.getContentResolver().openInputStream(uri);
                                if (inputStream == null) {
                                    bitmap = null;
                                } else {
                                    // get orientation and bitmap size
                                    int ImageWidth = 0;
                                    int ImageLength = 0;
                                    // ExifInterface consumes the stream. On any failure the stream is
                                    // closed here and a close error is attached as suppressed
                                    // before rethrowing. IOException then reaches the outer catch,
                                    // and other throwables propagate. Orientation is assigned on
                                    // every path that gets past this block.
                                    try {
                                        ExifInterface exif = new ExifInterface(inputStream);
                                        Orientation = exif.readInt("Orientation");
                                        ImageWidth = exif.readInt("ImageWidth");
                                        ImageLength = exif.readInt("ImageLength");
                                    } catch (Throwable e) {
                                        try {
                                            inputStream.close();
                                        } catch (Throwable e1) {
                                            e.addSuppressed(e1);
                                        }
                                        throw e;
                                    }
                                    inputStream.close();
                                    // just get the size if we don't have it yet
                                    if (ImageWidth == 0 || ImageLength == 0) {
                                        // A fresh stream is needed because ExifInterface consumed
                                        // the first one; inJustDecodeBounds fills outWidth and
                                        // outHeight without allocating pixels.
                                        try (InputStream sizeStream = context.getContentResolver().openInputStream(uri)) {
                                            BitmapFactory.Options options = new BitmapFactory.Options();
                                            options.inJustDecodeBounds = true;
                                            BitmapFactory.decodeStream(sizeStream, new Rect(), options);
                                            ImageWidth = options.outWidth;
                                            ImageLength = options.outHeight;
                                        }
                                    }
                                    // get bitmap, reduced by size
                                    try (InputStream imageStream = context.getContentResolver().openInputStream(uri)) {
                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        // (a-1)/b+1 is the ceiling of a/b. Screen 1080x2400 with a
                                        // 4000x3000 image gives max(2999/2400, 3999/1080)+1 =
                                        // max(1,3)+1 = 4. A 3000x2000 image gives 3, which the
                                        // decoder rounds down to a power of two. Unknown size 0
                                        // gives -1/2400 = 0, so 1.
                                        options.inSampleSize = Math.max((ImageLength - 1) / dph, (ImageWidth - 1) / dpi) + 1;
                                        options.inJustDecodeBounds = false;
                                        bitmap = BitmapFactory.decodeStream(imageStream, new Rect(), options);
                                    }

                                    Matrix matrix;
                                    // A null, empty, or single-row or single-column decode counts
                                    // as a failure.
                                    if (bitmap != null && bitmap.getByteCount() != 0 && bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
                                        matrix = new Matrix();
                                        // EXIF orientation 6, 3 and 8 rotate by 90, 180 and 270
                                        // degrees. Value 2 mirrors left to right and 4 top to
                                        // bottom, about the bitmap center.
                                        // Any other value leaves the bitmap as decoded.
                                        if (Orientation == 6) {
                                            // Each createBitmap here returns a new bitmap; a 90 or
                                            // 270 degree turn swaps the sides, so 1000x750 becomes
                                            // 750x1000.
                                            matrix.postRotate(90);
                                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                        } else if (Orientation == 3) {
                                            matrix.postRotate(180);
                                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                        } else if (Orientation == 8) {
                                            matrix.postRotate(270);
                                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                        } else if (Orientation == 2) {
                                            matrix.postScale(-1, 1, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
                                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                        } else if (Orientation == 4) {
                                            matrix.postScale(1, -1, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
                                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                        }
                                        // pad to a centered square
                                        if (bitmap.getWidth() != bitmap.getHeight()) {
                                            // For 750x1000, size is 1000 and the image is drawn at
                                            // x = 125, y = 0, leaving transparent bands left and
                                            // right in the new ARGB_8888 bitmap.
                                            int size = Math.max(bitmap.getWidth(), bitmap.getHeight());
                                            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                                            // Copying the density keeps the padded square at the
                                            // same display scale as the decoded image.
                                            result.setDensity(bitmap.getDensity());
                                            Canvas canvas = new Canvas(result);
                                            canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, new Paint());
                                            bitmap = result;
                                        }
                                    } else {
                                        bitmap = null;
                                    }
                                }
                            } catch (IOException e) {
                                // Only IOException is caught here; runtime exceptions such as
                                // SecurityException from openInputStream leave onActivityResult.
                                bitmap = null;
                            }
                            if (bitmap != null) {
                                // The static image is set before the file is written and reset to
                                // null if writing fails.
                                StringUtils.nowPlayingImage = bitmap;
                                // save as PNG, overwriting existing file
                                File dir = context.getFilesDir();
                                //noinspection ResultOfMethodCallIgnored
                                dir.mkdir();
                                File img = new File(dir, "npImage.png");
                                // FileOutputStream truncates npImage.png, and any exception while
                                // opening or compressing is caught here.
                                try (FileOutputStream fos = new FileOutputStream(img)) {
                                    //noinspection ResultOfMethodCallIgnored
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                } catch (Exception e) {
                                    StringUtils.nowPlayingImage = null;
                                }
                                // The view is refreshed from StringUtils.loadNowPlayingImage, not
                                // from bitmap, and the refresh runs whether or not saving
                                // succeeded.
                                OptionView optionView = rootView.findViewById(R.id.npBackgroundImage);
                                optionView.setImageBitmap(StringUtils.loadNowPlayingImage(rootView.getContext()));
                                NowPlayingOptionsFragment.updateBackgroundImage(rootView);
                                // The background image is updated before the background colour,
                                // which is given the value 1.
                                NowPlayingOptionsFragment.updateBackgroundColor(rootView, 1);
                            } else {
                                Toast.makeText(context, R.string.icyImageLoadError, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                return;
            default:
                // Reached by any kind other than 0, 1 and 2. It uses the same EXIF, sizing,
                // orientation and square padding pipeline as kind 2, but different sampling, and
                // the result goes to the fragment instead of a file.
                final Uri uri1 = (Uri) obj;
                final UserStationEditFragment userStationEditFragment = (UserStationEditFragment) target;
                if (uri1 != null) {
                    final View rootView = userStationEditFragment.T;
                    if (rootView != null) {
                        final Context context = rootView.getContext();
                        if (context != null) {
                            Bitmap bitmap1 = null;
                            try {
                                int Orientation;
                                InputStream inputStream1 = context.getContentResolver().openInputStream(uri1);
                                if (inputStream1 == null) {
                                    bitmap1 = null;
                                } else {
                                    // get orientation and bitmap size
                                    int ImageWidth = 0;
                                    int ImageLength = 0;
                                    try {
                                        ExifInterface exif = new ExifInterface(inputStream1);
                                        Orientation = exif.readInt("Orientation");
                                        ImageWidth = exif.readInt("ImageWidth");
                                        ImageLength = exif.readInt("ImageLength");
                                    } catch (Throwable e) {
                                        try {
                                            inputStream1.close();
                                        } catch (Throwable e1) {
                                            e.addSuppressed(e1);
                                        }
                                        throw e;
                                    }
                                    inputStream1.close();
                                    // just get the size if we don't have it yet
                                    if (ImageWidth == 0 || ImageLength == 0) {
                                        try (InputStream sizeStream = context.getContentResolver().openInputStream(uri1)) {
                                            BitmapFactory.Options options = new BitmapFactory.Options();
                                            options.inJustDecodeBounds = true;
                                            BitmapFactory.decodeStream(sizeStream, new Rect(), options);
                                            ImageWidth = options.outWidth;
                                            ImageLength = options.outHeight;
                                        }
                                    }
                                    // get bitmap, reduced by size
                                    try (InputStream imageStream = context.getContentResolver().openInputStream(uri1)) {
                                        // Unlike kind 2, the decode options come from
                                        // StringUtils.calculateBitmapOptions with 300 as the third
                                        // argument, not from the screen size.
                                        bitmap1 = BitmapFactory.decodeStream(imageStream, new Rect(), StringUtils.calculateBitmapOptions(ImageWidth, ImageLength, 300));
                                    }

                                    Matrix matrix;
                                    if (bitmap1 != null && bitmap1.getByteCount() != 0 && bitmap1.getWidth() > 1 && bitmap1.getHeight() > 1) {
                                        matrix = new Matrix();
                                        if (Orientation == 6) {
                                            matrix.postRotate(90);
                                            bitmap1 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix, true);
                                        } else if (Orientation == 3) {
                                            matrix.postRotate(180);
                                            bitmap1 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix, true);
                                        } else if (Orientation == 8) {
                                            matrix.postRotate(270);
                                            bitmap1 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix, true);
                                        } else if (Orientation == 2) {
                                            matrix.postScale(-1, 1, bitmap1.getWidth() / 2f, bitmap1.getHeight() / 2f);
                                            bitmap1 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix, true);
                                        } else if (Orientation == 4) {
                                            matrix.postScale(1, -1, bitmap1.getWidth() / 2f, bitmap1.getHeight() / 2f);
                                            bitmap1 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix, true);
                                        }
                                        // pad to a centered square
                                        if (bitmap1.getWidth() != bitmap1.getHeight()) {
                                            int size = Math.max(bitmap1.getWidth(), bitmap1.getHeight());
                                            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                                            result.setDensity(bitmap1.getDensity());
                                            Canvas canvas = new Canvas(result);
                                            canvas.drawBitmap(bitmap1, (size - bitmap1.getWidth()) / 2f, (size - bitmap1.getHeight()) / 2f, new Paint());
                                            bitmap1 = result;
                                        }
                                    } else {
                                        bitmap1 = null;
                                    }
                                }
                            } catch (IOException e) {
                                bitmap1 = null;
                            }
                            // A null bitmap gives the same error toast as kind 2; nothing in the
                            // fragment changes.
                            if (bitmap1 == null) {
                                Toast.makeText(context, R.string.icyImageLoadError, Toast.LENGTH_SHORT).show();
                            } else {
                                ((ImageView) rootView.findViewById(R.id.station_icon)).setImageBitmap(bitmap1);
                                // On success the icon is shown, the revert control becomes
                                // visible, and artwork and imageChanged are set on the fragment.
                                rootView.findViewById(R.id.station_icon_revert).setVisibility(View.VISIBLE);
                                userStationEditFragment.artwork = bitmap1;
                                userStationEditFragment.imageChanged = true;
                            }
                        }
                    }
                }
                return;
        }
    }

    @Override
    public Object attachCompleter(Completer callback) {
        final JobSupport deferred = (Deferred) target;
        deferred.invokeOnCompletion(false, true, new CompletionForwarder(callback, 2, deferred));
        return "Deferred.asListenableFuture";
    }

    @Override
    public Object call() {
        final Object target = this.target;
        // Results: kind 10 returns the ClientStats read from the dropped-event table, kind 11 the
        // number of deleted rows, and kind 12 and the default branch return null.
        switch (kind) {
            case 10:
                final EventDatabase metricsStore = (EventDatabase) ((MetricsSource) target);
                int defaultCount = ClientStats.defaultCount;
                // The builder starts with a null window, an empty entry list, null totals and an
                // empty namespace; QueryHandler, built with the store, the map and this builder,
                // works on it as rows are read.
                final MetricsBuilder builder = new MetricsBuilder();
                builder.timeWindow = null;
                builder.entries = new ArrayList<>();
                builder.totals = null;
                builder.namespace = "";
                final HashMap map = new HashMap<>();
                final SQLiteDatabase metricsDatabase = metricsStore.getDatabase();
                // setTransactionSuccessful is reached only if readCursor returns; on an exception
                // the finally block ends the transaction without committing.
                metricsDatabase.beginTransaction();
                try {
                    final ClientStats stats = (ClientStats) EventDatabase.readCursor(metricsDatabase.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new QueryHandler(metricsStore, map, builder, 7));
                    metricsDatabase.setTransactionSuccessful();
                    return stats;
                }
                finally {
                    metricsDatabase.endTransaction();
                }
            case 11:
                final EventDatabase store = (EventDatabase) ((EventCleaner) target);
                // Cutoff for stale events: with now = 1,000,000 and maxAgeMillis = 600,000 it is
                // 400,000, and only timestamps strictly below it are counted and deleted.
                final long millis = store.clock.now() - store.config.maxAgeMillis;
                final SQLiteDatabase sqLiteDatabase = store.getDatabase();
                sqLiteDatabase.beginTransaction();
                try {
                    // One row per transport: 3 old events for a and 2 for b give recordDropped(3,
                    // a) and recordDropped(2, b), then a delete of 5 rows. Counting before
                    // deleting inside one transaction keeps the counts in line with the rows
                    // removed.
                    final Cursor query = sqLiteDatabase.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", new String[]{ String.valueOf(millis) });
                    try {
                        while (query.moveToNext()) {
                            store.recordDropped(query.getInt(0), DropReason.MESSAGE_TOO_OLD, query.getString(1));
                        }
                    }
                    finally {
                        // The cursor is closed even when recordDropped throws, before the delete
                        // runs.
                        query.close();
                    }
                    final int delete = sqLiteDatabase.delete("events", "timestamp_ms < ?", new String[]{ String.valueOf(millis) });
                    sqLiteDatabase.setTransactionSuccessful();
                    // The deleted row count is returned boxed as an Integer.
                    return delete;
                }
                finally {
                    // Ending the transaction without success rolls back the delete.
                    sqLiteDatabase.endTransaction();
                }
            case 12:
                final EventDatabase eventStore = (EventDatabase) ((EventStoreHolder) target).store;
                final SQLiteDatabase sqLiteDatabase2 = eventStore.getDatabase();
                sqLiteDatabase2.beginTransaction();
                try {
                    // Clearing the dropped counts and stamping the upload time share one
                    // transaction, so both are committed or neither is; the time is appended to
                    // the SQL as a numeric literal.
                    sqLiteDatabase2.compileStatement("DELETE FROM log_event_dropped").execute();
                    sqLiteDatabase2.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.now()).execute();
                    sqLiteDatabase2.setTransactionSuccessful();
                    return null;
                }
                finally {
                    sqLiteDatabase2.endTransaction();
                }
            default:
                // Reached by any kind other than 10, 11 and 12. Each EventContext returned by
                // queryContexts is passed to the scheduler with 1 and false, one call per context.
                final StartupTask task = (StartupTask) target;
                final Iterator iterator = ((Iterable<EventContext>) ((EventDatabase) task.store).queryContexts(new ContextQuery(14))).iterator();
                while (iterator.hasNext()) {
                    task.scheduler.schedule((EventContext) iterator.next(), 1, false);
                }
                return null;
        }
    }

    public boolean commitContent(InputContentInfoCompat info, int flags, Bundle opts) {
        // The permission request and the extra apply only on API 25 and above when bit 0x1 of
        // flags is set.
        if (Build.VERSION.SDK_INT >= 25 && (flags & 0x1) != 0x0) {
            try {
                ((InputContentInfoCompatApi25Impl) info.impl).requestPermission();
            }
            catch (final Exception ex) {
                // When the permission request throws, false is returned and nothing is delivered.
                return false;
            }
            Parcelable inputContentInfo = (Parcelable) ((InputContentInfoCompatApi25Impl) info.impl).unwrap();
            // A new Bundle is made, or the given one is copied, so the caller's bundle never gets
            // the extra added.
            if (opts == null) {
                opts = new Bundle();
            }
            else {
                opts = new Bundle(opts);
            }
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }
        final InputContentInfoCompatApi25Impl impl = (InputContentInfoCompatApi25Impl) info.impl;
        // The clip holds the content's description and one item with its content URI.
        final ClipData clipData = new ClipData(((InputContentInfoCompatApi25Impl) info.impl).getDescription(), new ClipData.Item(impl.getContentUri()));
        ContentInfoCompat.BuilderCompat builder;
        // API 31 and above build through GestureHelper; older levels fill the compat builder
        // directly. Both use source 2.
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new GestureHelper(clipData, 2);
        }
        else {
            final ContentInfoCompat.BuilderCompatImpl builder2 = new ContentInfoCompat.BuilderCompatImpl();
            builder2.clip = clipData;
            builder2.source = 2;
            builder = builder2;
        }
        builder.setLinkUri(impl.getLinkUri());
        // When the permission branch was skipped, opts is passed on as the caller gave it,
        // possibly null.
        builder.setExtras(opts);
        final ContentInfoCompat payload = builder.build();
        // The result is true only when performReceiveContent returns null.
        return ViewCompat.performReceiveContent((AppCompatEditText) target, payload) == null;
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(final SupportSQLiteOpenHelper.Configuration config) {
        final Context context = (Context) target;
        final SupportSQLiteOpenHelper.Callback callback = (SupportSQLiteOpenHelper.Callback) config.callback;
        Preconditions.checkNotNull(callback, "callback");
        final String name = (String) config.name;
        // Both null and the empty string are rejected with IllegalArgumentException.
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }
        // The helper gets the context, the name, the callback and two true flags.
        return new FrameworkSQLiteOpenHelper(context, name, callback, true, true);
    }
}
