/*
 * Every download is a DownloadRequest whose key stays in the pending set from request until
 * process finishes, so an image asked for twice while in flight is fetched once. process first
 * tries runRequest on the local file. It downloads through executeTask only when that fails and
 * the network is allowed, and executeTask then runs runRequest on the new file. Success is
 * reported by notifyListeners on the main thread, to a listener list chosen by request kind. The
 * queue thread runs while instance points at its manager; shutdown clears instance and interrupts
 * the thread.
 */
package app.playback;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import app.media.effects.StringUtils;
import app.model.BandItem;
import app.model.Flag;
import app.model.Station2;
import app.playback.listener.DataRefreshListener;
import app.playback.listener.ImageDownloadListener;
import app.playback.listener.ItemChangeListener;
import app.prefs.Prefs;
import app.station.db.StationDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Fetches station images, country flags, network logos and catalogue updates from the app's servers
 * (StringUtils.buildServerUrls) into the files dir, one request after another on the "DMT" thread
 * while a screen that shows them is registered, else on a thread of its own; a file already on disk
 * is used without a download. The bitmaps go into the models' caches and the registered listeners
 * are told on the main thread.
 */
public final class DownloadManager implements Runnable {
    /**
     * Queued requests go to this manager's thread; while this is null, each request gets a thread
     * of its own.
     */
    public static DownloadManager instance;
    /** ItemChangeListener: told of new country flags. */
    public static final ArrayList listeners = new ArrayList();
    /** DataRefreshListener: told of new network logos. */
    public static final ArrayList pendingFlags = new ArrayList();
    /** ImageDownloadListener: told of new station images (addListener). */
    public static final ArrayList imageListeners = new ArrayList();
    /**
     * Keys of requests that are queued or in progress, guarded by synchronizing on the set itself.
     */
    private static final HashSet pending = new HashSet();
    public final LinkedBlockingDeque tasks = new LinkedBlockingDeque();
    public final Thread thread;

    public DownloadManager() {
        thread = new Thread(this, "DMT");
        thread.start();
    }

    /**
     * Adding a listener twice has no effect, so each listener is told once per image.
     */
    public static void addListener(Object listener) {
        if (!imageListeners.contains(listener)) {
            imageListeners.add(listener);
        }
    }

    public static void removeListener(Object listener) {
        imageListeners.remove(listener);
    }

    /**
     * True when no flag or logo listener is registered, whatever station-image listeners there
     * are.
     */
    public static boolean isIdle() {
        return listeners.isEmpty() && pendingFlags.isEmpty();
    }

    public static void shutdown() {
        DownloadManager manager = instance;
        // Clearing instance first makes new requests start their own threads instead of queuing on
        // the thread being stopped.
        instance = null;
        if (manager != null) {
            manager.thread.interrupt();
        }
    }

    public static void requestStatImage(int stationId, Context context, short imageVersion) {
        request(context, 1, stationId, imageVersion);
    }

    public static void requestCountryFlag(Context context, short countryId, short variant) {
        request(context, 2, countryId, variant);
    }

    public static void requestLogo(int networkId, Context context, short logoVersion) {
        request(context, 3, networkId, logoVersion);
    }

    private static void request(Context context, int kind, int id, short version) {
        // Each request gets two attempts, and item stays null for these image requests.
        final DownloadRequest request = new DownloadRequest(context.getApplicationContext(), kind, null, 2);
        request.id = id;
        request.version = version;
        synchronized (pending) {
            // A key already pending means the same kind, id and version is on its way, so this
            // call is dropped.
            if (!pending.add(request.key())) {
                return;
            }
        }
        DownloadManager manager = instance;
        if (manager != null) {
            manager.tasks.offerLast(request);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    process(request);
                }
            }, "DMT").start();
        }
    }

    @Override
    public final void run() {
        try {
            // Checked before each take, so a manager that is no longer instance stops after its
            // current request.
            while (instance == this) {
                process((DownloadRequest) tasks.takeFirst());
            }
        } catch (InterruptedException ignored) {
        }
        // Requests left in the queue may be asked for again.
        synchronized (pending) {
            for (Object request : tasks) {
                pending.remove(((DownloadRequest) request).key());
            }
        }
    }

    static void process(final DownloadRequest request) {
        try {
            // The local file is tried first, so an image already on disk costs no network check or
            // download.
            if (runRequest(request) || canDownload(request.context) && executeTask(request)) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread, so listeners may touch views.
                        notifyListeners(request);
                    }
                });
            }
        } finally {
            synchronized (pending) {
                pending.remove(request.key());
            }
        }
    }

    static void notifyListeners(DownloadRequest request) {
        switch (request.kind) {
            case 1:
                // Each loop walks a copy, so a listener may unregister itself while it is being
                // told.
                for (Object listener : new ArrayList(imageListeners)) {
                    ((ImageDownloadListener) listener).onItemsUpdated(new int[]{request.id});
                }
                return;
            case 2:
                for (Object listener : new ArrayList(listeners)) {
                    ((ItemChangeListener) listener).updateItems(new short[]{(short) request.id});
                }
                return;
            case 3:
                for (Object listener : new ArrayList(pendingFlags)) {
                    ((DataRefreshListener) listener).onRefresh();
                }
                return;
            default:
                // Kind 4, the catalogue update, is reported to StationRepository's listeners.
                for (Object listener : new ArrayList(StationRepository.listeners)) {
                    ((DataRefreshListener) listener).onRefresh();
                }
        }
    }

    /** Finishes the request from what is already in the files dir; true when it had an effect. */
    public static boolean runRequest(DownloadRequest request) {
        Context context = request.context;
        File file = localFile(request);
        switch (request.kind) {
            case 1:
                // Station images are loaded by Station2 from its own file, so the file found above
                // is not read here.
                return Station2.loadImageFile(request.id, context, request.version) != null;
            case 2:
            case 3: {
                // A missing file or one that does not decode is deleted, so the next download
                // starts clean.
                Bitmap bitmap = file.exists() ? StringUtils.decodeSampledBitmap(file, 100) : null;
                if (bitmap == null) {
                    file.delete();
                    return false;
                }
                if (request.kind == 2) {
                    Flag.cacheBitmap((short) request.id, bitmap);
                } else {
                    BandItem.cacheBitmap(request.id, request.version, bitmap);
                }
                return true;
            }
            default:
                if (!file.exists()) {
                    return false;
                }
                // The update file holds the version it brings, then the script StationDatabase runs.
                try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                    // A first line that is missing or not a number throws, and the catch returns
                    // false.
                    int newVersion = Integer.parseInt(reader.readLine().trim());
                    StationDatabase database = StationRepository.getInstance(context).database;
                    // Example: a file version of 12 against database version 11 runs the script,
                    // which must report at least 12 to count; a file version of 11 or less is not
                    // run.
                    return newVersion > database.getVersion() && database.runUpdateScript(reader, newVersion) >= newVersion;
                } catch (Exception e) {
                    return false;
                } finally {
                    // Deleted whatever the outcome, so an update file is applied at most once.
                    file.delete();
                }
        }
    }

    /** Whether downloads may use the current network: mobile data only when the setting allows it. */
    public static boolean canDownload(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Mobile data is allowed unless the setting is off, and the setting defaults to on.
        return network != null && network.isConnected()
                && (network.getType() != ConnectivityManager.TYPE_MOBILE || Prefs.get(context).preferences.getBoolean("pref_key_use_mobile_data", true));
    }

    /** Downloads the request's file from the first server that answers, then finishes it. */
    public static boolean executeTask(DownloadRequest request) {
        String path;
        switch (request.kind) {
            case 1:
                path = "StatImage/" + request.id + ".png";
                break;
            case 2:
                path = "Flag/" + request.id + ".png";
                break;
            case 3:
                path = "NetworkImage/" + request.id + ".png";
                break;
            default:
                // Asks the server for whatever follows the catalogue version now in the database.
                path = "methods/getUpdate?version=" + StationRepository.getInstance(request.context).database.getVersion();
        }
        // A station id of 0 or below has no image to fetch.
        if (request.kind == 1 && request.id <= 0) {
            return false;
        }
        File file = localFile(request);
        // Writing to a ".part" file and then renaming it means runRequest never takes a
        // half-written file for a complete one.
        File temp = new File(file.getPath() + ".part");
        file.getParentFile().mkdirs();
        // At least one try even when attempts is 0; request() gives 2, so there are up to two
        // passes over the server list.
        for (int i = 0; i < Math.max(1, request.attempts); i++) {
            try {
                // An exception in one try is swallowed, and the next try follows.
                if (StringUtils.downloadFirstAvailable(StringUtils.buildServerUrls(path), temp) && temp.renameTo(file)) {
                    return runRequest(request);
                }
            } catch (Exception ignored) {
            }
        }
        // After every try has failed, the partial file is removed.
        temp.delete();
        return false;
    }

    static File localFile(DownloadRequest request) {
        File dir = request.context.getFilesDir();
        switch (request.kind) {
            case 1:
                // Each kind has its own subfolder, and the model's helper builds the file name
                // from id and version.
                return new File(dir, "StatImages/" + Station2.imageFileName(request.id, request.version, false));
            case 2:
                return new File(dir, "Flags/" + Flag.buildFileName(request.id, request.version, false));
            case 3:
                return new File(dir, "NetworkImages/" + BandItem.fileNameFor(request.id, request.version, false));
            default:
                // Kind 4 always uses this same file.
                return new File(dir, "update.txt");
        }
    }
}
