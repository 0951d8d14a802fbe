/*
 * Models a radio station with its streams, genre ids, groups and image state, and manages its
 * artwork through a bitmap cache shared by all stations and backed by PNG files in the app's
 * StatImages folder. Image lookups first check the cache, keyed by station id and image version.
 * On a miss, getCachedBitmap stores the placeholder and requests a download, while the file
 * loaders decode the file, cache it, or draw a text image for negative-id stations. The static
 * selections map holds the chosen stream for each station id, and the stream getters read it to
 * pick a stream by streamId for positive ids or by 1-based position otherwise. Stations can be
 * saved to and rebuilt from shared preferences, written to a Parcel, and turned into pinned or
 * legacy launcher shortcuts.
 */
package app.model;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.core.graphics.drawable.IconCompat;

import com.google.android.gms.internal.play_billing.w1_2;
import com.solnera.vradio.AutoBrowserService;

import app.playback.StationRepository;
import app.playback.DownloadManager;
import app.ipc.NotificationHelper;
import app.prefs.Prefs;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import app.station.db.DeviceProtectedPreferences;
import app.media.effects.BitmapLruCache;
import app.media.effects.KeyPair;
import app.media.effects.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.NoSuchElementException;

public final class Station2 implements Comparable<Station2>, Parcelable, Listable {
  public int stationId;
  public String name;
  public String guid;
  /**
   * Empty-list behaviour differs by getter: getPreferredStream throws, getSelectedStream returns a
   * new AudioInfo, getSelectedStreamName returns "" and getBitrateRange returns "".
   */
  public ArrayList<AudioInfo> streams;
  public ArrayList<Short> artists;
  public ArrayList<Group> groups;
  public Label description;
  public int version;
  public boolean dirty;
  public boolean imageDirty;
  public String website;
  public ImageStyle imageStyle;  // nullable
  public short imageVersion;  // default is zero

  public boolean enabled;
  public int priority;
  public int flags;
  public short category;

  /**
   * Every access in this class synchronizes on this object. Keys pair the station id with
   * imageVersion, so bumping the version misses the old entry instead of reusing a stale image.
   */
  public static final BitmapLruCache imageCache = BitmapLruCache.createDefault();
  public static final int imageSize = imageCache.maxCount;

  /**
   * Stored in the cache as a "requested but not loaded" marker. Callers detect it by identity
   * (==), not by content, so it must stay a single shared instance.
   */
  public static final Bitmap placeholder = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);

  /**
   * Maps a station id to its selected rank. For positive ids the rank is a streamId. For zero and
   * negative ids the getters use it as a 1-based position. A missing entry or a rank of 0 means
   * the first stream.
   */
  public static final HashMap<Integer, Short> selections = new HashMap<>();

  public static long lastSyncTime = -1;
  /** The highest selection stamp given to a station (preference "sLTSm"); -1 until read. */
  public static long selectionCounter = -1L;

  /**
   * Yields station id 0 with an empty name and one stream built from an empty link. loadFromPrefs
   * returns this when no name is saved.
   */
  public Station2() {
    this(0, "", "", "");
  }

  public Station2(int id) {}

  public Station2(int stationId, String title, String link, String website) {
    this(stationId, null, title, new ArrayList<AudioInfo>(1), website);
    streams.add(new AudioInfo(link));
  }

  public Station2(int stationId, String guid, String name, ArrayList<AudioInfo> info, String website) {
    // Defaults are priority Integer.MAX_VALUE, flags 0, category 0, image version 0, disabled, no
    // style, and empty artist and group lists.
    this(stationId, name, info, website, null, null, (short) 0, Integer.MAX_VALUE, 0, guid, (short) 0, false, null);
  }

  public Station2(int stationId, String name, ArrayList<AudioInfo> info, String website,
                   ArrayList<Short> artists, ArrayList<Group> groups, short category, int priority, int flags,
                   String guid, short imageVersion, boolean enabled, ImageStyle imageStyle) {
    // Start with empty lists so that a null argument still leaves getArtistNames, getGroupLabel
    // and getFirstGroupItem with a list to read.
    this.artists = new ArrayList<>(0);
    this.groups = new ArrayList<>(0);
    version = 0;
    dirty = false;
    imageDirty = false;
    // -1 marks the timestamp as not yet read, so getLastTimestamp loads it on first use.
    lastTimestamp = -1L;
    this.stationId = stationId;
    this.name = name;
    streams = info;
    this.website = website;
    if (artists != null) {
      this.artists = artists;
    }
    if (groups != null) {
      this.groups = groups;
    }
    this.category = category;
    this.priority = priority;
    this.flags = flags;
    this.guid = guid;
    this.imageVersion = imageVersion;
    this.enabled = enabled;
    this.imageStyle = imageStyle;
  }

  /**
   * Returns the cached bitmap or the placeholder, never null. On a miss the placeholder is
   * inserted before the download request. Later calls then hit the cache and do not request again
   * until putCachedBitmap replaces or removes the entry.
   */
  public final Bitmap getCachedBitmap(Context context) {
    final KeyPair key = new KeyPair(stationId, imageVersion);
    synchronized (imageCache) {
      Bitmap bitmap = (Bitmap) imageCache.get(key);
      if (bitmap == null) {
        imageCache.put(key, bitmap = placeholder);
        DownloadManager.requestStatImage(stationId, context, imageVersion);
      }
      return bitmap;
    }
  }

  public final void cacheBitmap(Bitmap bitmap) {
    putCachedBitmap(stationId, imageVersion, bitmap);
  }

  /**
   * A null bitmap removes the entry. A real bitmap always replaces what is there. The placeholder
   * is stored only when nothing is cached, so it never hides an image that has already loaded.
   */
  public static void putCachedBitmap(int stationId, short imageVersion, Bitmap bitmap) {
    final KeyPair key = new KeyPair(stationId, imageVersion);
    synchronized (imageCache) {
      if (bitmap == null) {
        imageCache.remove(key);
      } else if (bitmap != placeholder || imageCache.get(key) == null) {
        imageCache.put(key, bitmap);
      }
    }
  }

  /**
   * Unlike getCachedBitmap, a miss decodes the file synchronously and never requests a download.
   * The nested lock taken in putCachedBitmap is the same monitor and is re-entrant.
   */
  public final Bitmap getBitmap(Context context) {
    synchronized (imageCache) {
      Bitmap bitmap = (Bitmap) imageCache.get(new KeyPair(stationId, imageVersion));
      if (bitmap == null) {
        bitmap = loadImageFile(stationId, context, imageVersion);
      }
      return bitmap != null ? bitmap : placeholder;
    }
  }

  /**
   * Decodes at a 150 sampling target and never touches the cache. Only negative-id stations fall
   * back to a drawn title; others return null when the file is missing or undecodable.
   */
  public final Bitmap loadArtwork(AutoBrowserService service) {
    File path = new File(service.getFilesDir() + "/StatImages/" + imageFileName(stationId, imageVersion, false));
    if (path.exists()) {
      Bitmap bitmap = StringUtils.decodeSampledBitmap(path, 150);
      if (bitmap != null) return bitmap;
    }
    return stationId < 0 ? createTextBitmap(name) : null;
  }

  /**
   * Plain decode with no caching, no fallback and no cleanup of an unreadable file.
   */
  public final Bitmap loadImage(Context context) {
    File path = new File(context.getFilesDir() + "/StatImages/" + imageFileName(stationId, imageVersion, false));
    return path.exists() ? StringUtils.decodeSampledBitmap(path, Station2.imageSize) : null;
  }

  public static Bitmap loadImageFile(int stationId, Context context, short imageVersion) {
    File path = new File(context.getFilesDir() + "/StatImages/" + imageFileName(stationId, imageVersion, false));
    if (path.exists()) {
      Bitmap bitmap = StringUtils.decodeSampledBitmap(path, imageSize);
      if (bitmap == null) {
        // Removes a file that fails to decode, so later lookups stop retrying it and fall through
        // to null.
        path.delete();
      } else {
        putCachedBitmap(stationId, imageVersion, bitmap);
        return bitmap;
      }
    } else if (stationId < 0) {
      // Negative-id stations have no downloaded file, so their name is rendered and cached under
      // the same key a file would use.
      Station2 station = StationRepository.getInstance(context).getStation(context, stationId);
      Bitmap text = createTextBitmap(station.name);
      putCachedBitmap(stationId, imageVersion, text);
      return text;
    }
    return null;
  }

  /**
   * Draws the title in dark grey on a 200x200 white bitmap. Lines wrap at 85% of the width (170
   * px), and the text may be at most 170 px tall.
   */
  public static Bitmap createTextBitmap(String title) {
    Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.WHITE);
    TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setColor(Color.rgb(40, 40, 40));
    textPaint.setShadowLayer(0.5f, 0.5f, 0.5f, Color.rgb(191, 191, 191));
    final int maxWidth = (int) (bitmap.getWidth() * 0.85);
    final int maxHeight = (int) (bitmap.getHeight() * 0.85);
    Canvas canvas = new Canvas(bitmap);
    // Shrink the text until it fits; the smallest size is drawn even if it is still too tall
    for (int i = 34; i >= 20; i -= 1) {
      textPaint.setTextSize(i);
      StaticLayout textLayout = new StaticLayout(title, textPaint, maxWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
      // The layout is as wide as maxWidth, so x = (200 - 170) / 2 = 15. A 100 px tall layout gives
      // y = 50.
      int x = (bitmap.getWidth() - textLayout.getWidth()) / 2;
      int y = (bitmap.getHeight() - textLayout.getHeight()) / 2;
      // Too tall at sizes 34 down to 21 means try one size smaller. At size 20 the loop draws
      // whatever height results.
      if (maxHeight < textLayout.getHeight() && i > 20) {
        continue;
      }
      // save and restore keep the translate from shifting anything drawn on this canvas later.
      canvas.save();
      canvas.translate(x, y);
      textLayout.draw(canvas);
      canvas.restore();
      break;
    }
    return bitmap;
  }

  /**
   * Moves the file under the name for the current imageVersion. The cache is left as is, so a
   * cached placeholder stays until putCachedBitmap replaces it.
   */
  public final void moveImageFile(Context context, File source) {
    File destFolder = new File(context.getFilesDir() + "/StatImages/");
    destFolder.mkdir();
    source.renameTo(new File(destFolder, imageFileName(stationId, imageVersion, false)));
  }

  /**
   * Writes raw bytes under the current version's file name without decoding them or updating the
   * cache.
   */
  public final void writeImage(Context context, byte [] imageData) {
    File path = new File(context.getFilesDir() + "/StatImages/");
    path.mkdir();
    File imageFile = new File(path, imageFileName(stationId, imageVersion, false));
    try (final FileOutputStream dest = new FileOutputStream(imageFile)) {
      dest.write(imageData);
    } catch (Exception e) {
      // ignored
    }
  }

  /**
   * When the file cannot be deleted but still exists, it is renamed aside, e.g. "42v3.png" becomes
   * "42v3old.png", so the current name is free. The cache entry is then dropped so the next lookup
   * reloads.
   */
  public static void deleteImage(int stationId, Context context, short imageVersion) {
    File f = new File(context.getFilesDir() + "/StatImages/" + imageFileName(stationId, imageVersion, false));
    if (!f.delete() && f.exists()) {
      f.renameTo(new File(f.getAbsolutePath().replace(".png", "old.png")));
    }
    Station2.putCachedBitmap(stationId, imageVersion, null);
  }

  /**
   * Versions apply only to positive ids above version 0. For example, id 42 with version 3 gives
   * "42v3.png", version 0 gives "42.png", id -5 with version 3 gives "-5.png", and a temp name is
   * "42v3temp.png".
   */
  public static String imageFileName(int stationId, short version, boolean temp) {
    String fn = version > 0 && stationId > 0 ? stationId + "v" + version : String.valueOf(stationId);
    return fn + (temp ? "temp.png" : ".png");
  }

  /**
   * Positive ids always get "". For other ids a random id is created once and kept in the field,
   * so save persists it and later calls return the same value.
   */
  public final String getGuid() {
    if (stationId > 0) return "";
    if (guid == null) {
      guid = StringUtils.randomId();
    }
    return guid;
  }

  /**
   * Changes only the in-memory map; nothing here writes it to preferences.
   */
  public final void setRank(short rank) {
    selections.put(stationId, rank);
  }

  public final short getRank() {
    return selections.containsKey(stationId) ? selections.get(stationId) : 0;
  }

  /**
   * Returns 0 when nothing is selected. For negative ids the stored rank is a 1-based stream
   * position. Otherwise the rank is matched against streamId, and the 1-based index of the first
   * match is returned, or 0 if nothing matches.
   */
  public final int getSelectionIndex() {
    short rank = selections.containsKey(stationId) ? selections.get(stationId) : 0;
    if (rank == 0) return 0;
    if (stationId < 0) return rank;
    for (int i = 0; i < streams.size(); i += 1) {
      if (streams.get(i).streamId == rank) return 1 + i;
    }
    return 0;
  }

  /**
   * Unlike getSelectedStream, station id 0 with a non-zero rank is matched by streamId here rather
   * than by position.
   */
  public final AudioInfo getPreferredStream() {
    if (streams.size() == 0) throw new NoSuchElementException();
    int rank = selections.containsKey(stationId) ? selections.get(stationId) : 0;
    if (rank == 0) return streams.get(0);
    // Negative ids treat the rank as a 1-based position when it is in range. A rank out of range
    // falls through to the streamId search and then to the first stream.
    if (stationId < 0 && streams.size() >= rank) return streams.get(rank - 1);
    for (AudioInfo stream : streams) {
      if (stream.streamId == rank) {
        return stream;
      }
    }
    return streams.get(0);
  }

  /**
   * Picks the same stream as getSelectedStream. For example, a negative id with rank 2 and three
   * streams names streams.get(1), while rank 5 falls back to the first stream.
   */
  public final String getSelectedStreamName() {
    if (streams.isEmpty()) return "";
    int rank = selections.containsKey(stationId) ? selections.get(stationId) : 0;
    if (rank == 0) {
      return streams.get(0).payloadText();
    } else if (stationId > 0) {
      for (AudioInfo stream : streams) {
        if (stream.streamId == rank) return stream.payloadText();
      }
      return streams.get(0).payloadText();
    } else {
      return streams.size() >= rank ? streams.get(rank - 1).payloadText() : streams.get(0).payloadText();
    }
  }

  public final AudioInfo getSelectedStream() {
    if (streams.isEmpty()) return new AudioInfo();
    int rank = selections.containsKey(stationId) ? selections.get(stationId) : 0;
    if (rank == 0) {
      return streams.get(0);
    } else if (stationId > 0) {
      for (AudioInfo stream : streams) {
        if (stream.streamId == rank) return stream;
      }
      return streams.get(0);
    } else {
      return streams.size() >= rank ? streams.get(rank - 1) : streams.get(0);
    }
  }

  public final String getDescriptionText() {
    return description == null ? "" : description.getText();
  }

  /**
   * For example, bitrates 64 and 128 give "64-128k", and 0 and 128 give "128k" because a zero
   * minimum is dropped. All 96 gives "96k", and all 0 gives "". An empty list leaves min above max
   * and returns "".
   */
  public final String getBitrateRange() {
    short min = Short.MAX_VALUE, max = Short.MIN_VALUE;
    for (AudioInfo stream : streams) {
      if (stream.bitrate > max) max = stream.bitrate;
      if (stream.bitrate < min) min = stream.bitrate;
    }
    if (min == max) {
      return min != 0 ? min + "k" : "";
    } else if (min < max) {
      return (min == 0 ? max : min + "-" + max) + "k";
    } else {
      return "";
    }
  }

  public final int getMinBitrate() {  // returns Short.MAX_VALUE or a positive value
    // For example, bitrates 0, 64 and 128 give 64, because non-positive values are skipped. All
    // zeros give 32767.
    short min = Short.MAX_VALUE;
    for (AudioInfo stream : streams) {
      if (stream.bitrate > 0 && stream.bitrate < min) min = stream.bitrate;
    }
    return min;
  }

  /**
   * The preference named by the station id is removed only when the map holds an entry, so a
   * stored preference with no in-memory entry is left alone.
   */
  public static void clearSelection(Context context, int stationId) {
    if (selections.containsKey(stationId)) {
      selections.remove(stationId);
      Prefs.getWritablePrefs(context).edit().remove(String.valueOf(stationId)).apply();
    }
  }

  public long lastTimestamp;

  /**
   * A missing key reads as 0. The field is then non-negative and later calls skip the preference
   * read. The value comes from the device-protected preferences under "sLTS_" plus the id.
   */
  public final Long getLastTimestamp() {
    if (lastTimestamp < 0) {
      DeviceProtectedPreferences prefs = Prefs.getDeviceProtected(null);
      lastTimestamp = prefs.prefs.getLong("sLTS_" + stationId, 0);
    }
    return lastTimestamp;
  }

  /**
   * Keys are a field name followed by the id, e.g. "Name42". Each stream is encoded as
   * "~u:payload~f:codec~b:bitrate", with "~a:title" added only when the title is non-empty.
   * Artists, groups, description, priority, flags and enabled are not saved.
   */
  public final void save(Context context) {
    SharedPreferences prefs = Prefs.getPrefs(context).prefs;
    final SharedPreferences.Editor edit = prefs.edit();
    edit.putString("Guid" + stationId, getGuid());
    edit.putInt("Version" + stationId, version);
    edit.putBoolean("Dirty" + stationId, dirty);
    edit.putString("Name" + stationId, name);
    StringBuilder b = new StringBuilder();
    for (AudioInfo stream : streams) {
      b.append("~").append("u:").append(stream.payloadText());
      b.append("~").append("f:").append(stream.codec);
      b.append("~").append("b:").append(stream.bitrate);
      if (!StringUtils.isEmpty(stream.title)) {
        b.append("~").append("a:").append(stream.title);
      }
    }
    edit.putString("Streams" + stationId, b.toString());
    edit.putString("Website" + stationId, website);
    edit.putInt("ImageVersion" + stationId, imageVersion);
    edit.putBoolean("ImageDirty" + stationId, imageDirty);
    edit.apply();
  }

  public static Station2 loadFromPrefs(Context context, int stationId) {
    final SharedPreferences prefs = Prefs.getPrefs(context).prefs;
    String name = prefs.getString("Name" + stationId, null);
    // A station with no saved name yields a default station with id 0, not the requested id.
    if (name == null) return new Station2();
    Station2 station = new Station2(stationId, "", "", "");
    station.name = name;
    station.guid = prefs.getString("Guid" + stationId, null);
    station.version = prefs.getInt("Version" + stationId, 0);
    station.dirty = prefs.getBoolean("Dirty" + stationId, false);
    // Replaces the one-stream list the constructor built from an empty link.
    station.streams = new ArrayList<>(2);
    String urls = prefs.getString("Streams" + stationId, "");
    AudioInfo stream = null;
    // The leading "~" produces an empty first item that matches no prefix. f:, b: and a: items
    // attach to the most recently created stream. Malformed codec or bitrate numbers throw
    // NumberFormatException and abort the whole load.
    for (String item : urls.split("~", -1)) {
      if (item == null) continue;
      if (item.startsWith("u:")) {
        String payload = item.substring(2);
        if (!StringUtils.isEmpty(payload)) {
          stream = new AudioInfo(payload);
          station.streams.add(stream);
        }
      } else if (item.startsWith("f:") && stream != null) {
        stream.codec = Byte.parseByte(item.substring(2));
      } else if (item.startsWith("b:") && stream != null) {
        stream.bitrate = Short.parseShort(item.substring(2));
      } else if (item.startsWith("a:") && stream != null) {
        stream.title = item.substring(2);
      }
    }
    station.website = prefs.getString("Website" + stationId, "");
    station.imageVersion = (short) prefs.getInt("ImageVersion" + stationId, 0);
    station.imageDirty = prefs.getBoolean("ImageDirty" + stationId, false);
    return station;
  }

  public static final Creator<Station2> CREATOR = new StationCreator(6);

  @Override
  public final int describeContents() {
    return 0;
  }

  /**
   * Joins genre titles for the artist ids with " • "; no ids give "".
   */
  public final String getArtistNames(Context context) {
    StringBuilder b = new StringBuilder();
    for (Placeholder genre : StationRepository.getInstance(context).getGenres(artists)) {
      if (b.length() > 0) {
        b.append(" \u2022 ");
      }
      b.append(genre.title);
    }
    return b.toString();
  }

  public final String getGroupLabel(Context context) {
    // With no groups, location 0 is looked up. Extra groups are counted, e.g. three groups give
    // "Label (+2)".
    String label = StationRepository.getInstance(context).getLocation(groups.size() > 0 ? groups.get(0).groupId : 0).displayName(context);
    return groups.size() > 1 ? label + " (+" + (groups.size() - 1) + ")" : label;
  }

  @Override
  public final int compareTo(Station2 other) {
    return 1;
  }

  @Override
  public final boolean equals(Object obj) {
    return obj instanceof Station2 && stationId == ((Station2) obj).stationId;
  }

  public final int getFirstGroupItem() {
    // Returns 0 when there is no group or the first group is empty.
    return groups.size() > 0 && groups.get(0).items.size() > 0 ? groups.get(0).items.get(0) : 0;
  }

  public final ShortcutInfoCompat createShortcutInfo(Context context, ComponentName mbrName) {
    // getCachedBitmap may queue a download as a side effect. If it only returns the placeholder,
    // the disk file is tried, and the placeholder is the last resort.
    Bitmap bitmap = getCachedBitmap(context);
    if (bitmap == null || bitmap == Station2.placeholder) {
      bitmap = Station2.loadImageFile(stationId, context, imageVersion);
      if (bitmap == null) bitmap = Station2.placeholder;
    }
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setComponent(mbrName);
    intent.setData(Uri.parse("https://player.example/play?id=" + stationId));
    String id = w1_2.d(stationId, "s");
    ShortcutInfoCompat shortcut = new ShortcutInfoCompat();
    shortcut.context = context;
    shortcut.id = id;
    shortcut.intents = new Intent[]{intent};
    shortcut.label = name;
    // touches IconCompat before it is used
    PorterDuff.Mode tintMode = IconCompat.DEFAULT_TINT_MODE;
    bitmap.getClass();
    // Builds a bitmap-type icon that holds this bitmap directly, which may be the cached instance
    // or the shared placeholder.
    IconCompat icon = new IconCompat(1);
    icon.mObj1 = bitmap;
    shortcut.icon = icon;
    // Makes createShortcut draw the app icon as a badge on the legacy install path.
    shortcut.alwaysBadged = true;
    // A station with an empty name cannot become a shortcut; this throws IllegalArgumentException.
    if (TextUtils.isEmpty(shortcut.label)) {
      throw new IllegalArgumentException("Shortcut must have a non-empty label");
    }
    Intent[] intents = shortcut.intents;
    if (intents == null || intents.length == 0) {
      throw new IllegalArgumentException("Shortcut must have an intent");
    }
    return shortcut;
  }

  /**
   * The order is id, name, stream count, then for each stream an int flag (1 for SecurePayload)
   * followed by the stream, then website, description, style, priority, enabled as an int and the
   * selection rank. CREATOR must read in exactly this order.
   */
  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(stationId);
    dest.writeString(name);
    int n = streams.size();
    dest.writeInt(n);
    for (int i = 0; i < n; i += 1) {
      dest.writeInt(streams.get(i) instanceof SecurePayload ? 1 : 0);
      dest.writeParcelable(streams.get(i), flags);
    }
    dest.writeString(website);
    dest.writeParcelable(description, flags);
    dest.writeParcelable(imageStyle, flags);
    dest.writeInt(priority);
    dest.writeInt(enabled ? 1 : 0);
    // The rank comes from the static map, so the selection travels with the parcel.
    dest.writeInt(selections.containsKey(stationId) ? selections.get(stationId) : 0);
  }

  /**
   * Non-negative ids without a style get the shared EMPTY, which is not stored. Negative ids get a
   * style created once and kept, so later calls return the same object.
   */
  public final ImageStyle getImageStyle() {
    if (imageStyle == null) {
      if (stationId >= 0) {
        return ImageStyle.EMPTY;
      } else {
        imageStyle = new ImageStyle((short) 4);
      }
    }
    return imageStyle;
  }

  /**
   * From API 26 a pin request goes through ShortcutManager. Older launchers that support installs
   * get an INSTALL_SHORTCUT broadcast carrying the intent, name and icon. Otherwise nothing
   * happens.
   */
  public final void createShortcut(Context context, ComponentName svcName) {
    ShortcutInfoCompat shortcut = createShortcutInfo(context, svcName);
    if (Build.VERSION.SDK_INT >= 26) {
      ShortcutManager sm = context.getSystemService(ShortcutManager.class);
      NotificationHelper.requestPinShortcut(sm, shortcut.toShortcutInfo());
    } else if (ShortcutManagerCompat.supportsInstallShortcut(context)) {
      Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
      Intent[] intents = shortcut.intents;
      // The last intent in the array is the one the launcher will start.
      intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intents[intents.length - 1])
              .putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcut.label.toString());
      // The labelled block lets an unbadged resource icon leave early after adding its resource
      // extra and still reach the broadcast.
      addIcon:
      {
        if (shortcut.icon != null) {
          Drawable badge;
          if (shortcut.alwaysBadged) {
            PackageManager packageManager = shortcut.context.getPackageManager();
            badge = shortcut.context.getApplicationInfo().loadIcon(packageManager);
          } else {
            badge = null;
          }
          IconCompat icon = shortcut.icon;
          Context iconContext = shortcut.context;
          // Resolve the resource id again from its full name
          if (icon.mType == 2) {
            Object resource = icon.mObj1;
            if (resource != null) {
              String fullName = (String) resource;
              // A full name "pkg:drawable/ic" splits into package "pkg", type "drawable" and name
              // "ic", and the id is looked up again from those parts.
              if (fullName.contains(":")) {
                String typeAndName = fullName.split(":", -1)[1];
                String resType = typeAndName.split("/", -1)[0];
                String resName = typeAndName.split("/", -1)[1];
                String resPackage = fullName.split(":", -1)[0];
                if (!"0_resource_name_obfuscated".equals(resName)) {
                  String appPackage = icon.getResPackage();
                  Resources resources;
                  // Icons from the "android" package resolve against system resources; any other
                  // package goes through the PackageManager.
                  if ("android".equals(appPackage)) {
                    resources = Resources.getSystem();
                  } else {
                    PackageManager packageManager = iconContext.getPackageManager();
                    try {
                      ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appPackage, 8192);
                      if (applicationInfo != null) {
                        resources = packageManager.getResourcesForApplication(applicationInfo);
                      } else {
                        resources = null;
                      }
                    } catch (PackageManager.NameNotFoundException e) {
                      new StringBuilder("Unable to find pkg=").append(appPackage).append(" for icon");
                      resources = null;
                    }
                  }
                  int identifier = resources.getIdentifier(resName, resType, resPackage);
                  if (icon.mInt1 != identifier) {
                    icon.mInt1 = identifier;
                  }
                }
              }
            }
          }
          // IconCompat type codes: 1 is a bitmap, 2 a resource and 5 an adaptive bitmap; any other
          // type throws. Icons from createShortcutInfo are type 1.
          int type = icon.mType;
          Bitmap bitmap;
          if (type != 1) {
            if (type != 2) {
              if (type != 5) {
                throw new IllegalArgumentException("Icon type not supported for intent shortcuts");
              }
              bitmap = IconCompat.createLegacyIconFromAdaptiveIcon((Bitmap) icon.mObj1, true);
            } else {
              try {
                Context packageContext = iconContext.createPackageContext(icon.getResPackage(), 0);
                // Without a badge, a resource icon is passed by reference and no bitmap is drawn.
                if (badge == null) {
                  intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                          Intent.ShortcutIconResource.fromContext(packageContext, icon.mInt1));
                  break addIcon;
                }
                Drawable iconDrawable = packageContext.getDrawable(icon.mInt1);
                // Drawables that report no intrinsic size are drawn at the launcher's large icon
                // size.
                if (iconDrawable.getIntrinsicWidth() > 0 && iconDrawable.getIntrinsicHeight() > 0) {
                  bitmap = Bitmap.createBitmap(iconDrawable.getIntrinsicWidth(),
                          iconDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                } else {
                  int launcherLargeIconSize = ((ActivityManager) packageContext.getSystemService("activity"))
                          .getLauncherLargeIconSize();
                  bitmap = Bitmap.createBitmap(launcherLargeIconSize, launcherLargeIconSize,
                          Bitmap.Config.ARGB_8888);
                }
                iconDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                iconDrawable.draw(new Canvas(bitmap));
              } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalArgumentException("Can't find package " + icon.mObj1, e);
              }
            }
          } else {
            bitmap = (Bitmap) icon.mObj1;
            if (badge != null) {
              // Draws the badge on a mutable copy so the cached bitmap or shared placeholder is
              // not altered for every other user.
              bitmap = bitmap.copy(bitmap.getConfig(), true);
            }
          }
          if (badge != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The badge fills the bottom-right quarter, e.g. bounds (100, 100, 200, 200) on a
            // 200x200 icon.
            badge.setBounds(width / 2, height / 2, width, height);
            badge.draw(new Canvas(bitmap));
          }
          intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
        }
      }
      // Sent even when there is no icon, in which case the broadcast carries only the intent and
      // name.
      context.sendBroadcast(intent);
    }
  }
}
