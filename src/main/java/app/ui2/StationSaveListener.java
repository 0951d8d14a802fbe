/*
 * Saves a user-defined station from an edit form. It validates the name and every stream field
 * first, then creates a new Station2 or updates the host's existing one, reusing AudioInfo objects
 * whose URLs are unchanged. It writes optional artwork as a PNG, persists the station and, for
 * stations not yet in the user tree, inserts it into the host's chosen groups. Next it updates the
 * station's launcher shortcut and hands the shortcut to every registered shortcut listener for
 * indexing. Finally it stores the favorites choice, refreshes the name cache and restarts playback
 * when the edited station is current. Two flags, trackFavAdditionFlag (name changed) and
 * streamChanged, carry state from the edit steps to those final refresh steps.
 */
package app.ui2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.google.shortcuts.ShortcutInfoChangeListenerImpl;
import androidx.core.google.shortcuts.TrampolineActivity;
import androidx.core.graphics.drawable.IconCompat;

import app.media.effects.StringUtils;
import app.media.effects.Transliterator;
import app.model.AudioInfo;
import app.model.Station;
import app.model.Station2;
import app.playback.AdTimer;
import app.playback.StationPlayer;
import app.playback.StationRepository;

import com.google.firebase.appindexing.internal.Thing;
import com.solnera.vradio.MainActivity;
import com.solnera.vradio.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class StationSaveListener implements View.OnClickListener {

    public final Context context;
    public final CheckBox favoriteCheck;
    public final EditText nameInput;
    public final EditText tagInput;
    public final EditText urlInput;
    public final ViewGroup stationList;
    public final EditText imgInput;
    /**
     * The host supplies station (null for a new one), imageChanged, artwork, userStationPath and
     * favoritePath, all read during onClick.
     */
    public final UserStationEditFragment fragment;

    public StationSaveListener(UserStationEditFragment host, Context context, CheckBox checkBox, EditText stationNameField, EditText stationUrlField, EditText stationTagField, ViewGroup stationListEditor, EditText stationImageField) {
        this.fragment = host;
        this.context = context;
        this.favoriteCheck = checkBox;
        this.nameInput = stationNameField;
        this.urlInput = stationUrlField;
        this.tagInput = stationTagField;
        this.stationList = stationListEditor;
        this.imgInput = stationImageField;
    }

    @Override
    public final void onClick(View view) {
        UserStationEditFragment host = this.fragment;
        Context ctx = context;
        CompoundButton checkBox = this.favoriteCheck;
        EditText stationNameEditText2 = this.nameInput;
        TextView stationUrlEditText2 = this.urlInput;
        EditText stationTagEditText2 = this.tagInput;
        ViewGroup stationListChip = this.stationList;
        TextView stationImageEditText2 = this.imgInput;
        String name = stationNameEditText2.getText().toString();
        // A blank name stops the save before anything is touched, and focus moves to the name
        // field.
        if (StringUtils.isBlank(name)) {
            Toast.makeText(ctx, R.string.station_name_missing, 0).show();
            stationNameEditText2.requestFocus();
            return;
        }
        // The first stream URL comes from the field passed in as stationTagField. urlInput is used
        // only for the website further down.
        String audioInfoString = UserStationEditFragment.validateUrl(ctx, stationTagEditText2);
        if (audioInfoString == null) {
            return;
        }
        java.util.ArrayList list = new java.util.ArrayList(stationListChip.getChildCount() + 1);
        // Every URL, and the website, has commas turned into dots and tildes into hyphens. For
        // example, "a,b~c" becomes "a.b-c". List order is the first field, then each row in child
        // order.
        list.add(audioInfoString.replace(",", ".").replace("~", "-"));
        for (int i = 0; i < stationListChip.getChildCount(); i++) {
            String string2 = UserStationEditFragment.validateUrl(ctx, (TextView) ((ViewGroup) stationListChip.getChildAt(i)).findViewById(R.id.stream_edit));
            // A null from validateUrl aborts the whole save, so one unreadable row leaves the station
            // unchanged.
            if (string2 == null) {
                return;
            }
            list.add(string2.replace(",", ".").replace("~", "-"));
        }
        String website = stationUrlEditText2.getText().toString().replace(",", ".").replace("~", "-");
        if (!StringUtils.isEmpty(website) && !website.startsWith("http://") && !website.startsWith("https://")) {
            website = "http://".concat(website);
        }
        StationRepository stationRepository2 = StationRepository.getInstance(ctx);

        boolean trackFavAdditionFlag = false;
        boolean streamChanged = false;

        Station2 station = host.station;
        boolean isNewStation = station == null;
        if (station == null) {
            java.util.ArrayList list2 = new java.util.ArrayList(list.size());
            java.util.Iterator it2 = list.iterator();
            while (it2.hasNext()) {
                list2.add(new AudioInfo((String) it2.next()));
            }
            // A new station gets the repository's next user id plus a random id. Every URL is
            // wrapped in a fresh AudioInfo, and the website is set through the constructor.
            station = new Station2(stationRepository2.nextUserStationId(), StringUtils.randomId(), name, list2, website);
            Station2.deleteImage(station.stationId, ctx, station.imageVersion);
        } else {
            // A rename clears the cached bitmap and raises trackFavAdditionFlag. That flag later
            // triggers the name-cache refresh and the playback reload check.
            if (!name.equals(station.name)) {
                station.name = name;
                station.cacheBitmap(null);
                trackFavAdditionFlag = true;
            }
            java.util.ArrayList list3 = new java.util.ArrayList(list.size());
            java.util.ArrayList existingStreams = station.streams;
            // streamChanged starts true when the count differs. It is also set when any URL is new
            // or sits at a different index. For example, old [A,B] becoming [B,A] matches B at
            // index 0 for position 1, so it counts as changed, while A and B keep their existing
            // AudioInfo objects.
            streamChanged = existingStreams.size() != list.size();
            for (int j = 0; j < list.size(); j++) {
                String startUrl = (String) list.get(j);
                AudioInfo existingStream = null;
                boolean samePosition = false;
                // Reuse the existing stream with the same URL and note whether it moved
                for (int k = 0; k < existingStreams.size(); k++) {
                    AudioInfo candidate = (AudioInfo) existingStreams.get(k);
                    if (startUrl.equals(candidate.payloadText())) {
                        existingStream = candidate;
                        samePosition = j == k;
                        break;
                    }
                }
                if (!samePosition) {
                    streamChanged = true;
                }
                if (existingStream == null) {
                    existingStream = new AudioInfo(startUrl);
                }
                list3.add(existingStream);
            }

            station.streams = list3;
            station.website = website;
        }
        // The text of imgInput becomes the title of every stream, and any title that differs marks
        // streamChanged.
        String existingTitle = stationImageEditText2.getText().toString();
        Iterator streamIterator = station.streams.iterator();
        while (streamIterator.hasNext()) {
            AudioInfo stream = (AudioInfo) streamIterator.next();
            if (!Objects.equals(stream.title, existingTitle)) {
                stream.title = existingTitle;
                streamChanged = true;
            }
        }

        // Changing the image deletes the old file and sets imageDirty. When artwork is null, no
        // new file is written, so the station is left without an image.
        if (host.imageChanged) {
            Station2.deleteImage(station.stationId, ctx, station.imageVersion);
            station.imageDirty = true;
            Bitmap compressedBitmap = host.artwork;
            if (compressedBitmap != null) {
                File imageDir = new File(ctx.getFilesDir() + "/StatImages/");
                imageDir.mkdir();
                // The PNG goes under filesDir/StatImages/, named from the station id and
                // imageVersion. mkdir's result is ignored, and any write error is swallowed.
                File pngFile = new File(imageDir, Station2.imageFileName(station.stationId, station.imageVersion, false));
                try (FileOutputStream fileOutputStream = new FileOutputStream(pngFile)) {
                    compressedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                } catch (Exception ignored) {
                }
            }
            station.cacheBitmap(null);
        }
        station.dirty = true;
        // A station whose id is not yet anywhere in the user tree is appended to the
        // userStationPath node, and both trees are saved. It is also added to the favoritePath
        // node only when the checkbox is ticked. Stations already in the tree are only saved.
        if (!stationRepository2.userStations.containsRecursive(station.stationId)) {
            ArrayList userGroup = host.userStationPath;
            boolean addedToFavorites = checkBox.isChecked();
            ArrayList favoritesGroup = host.favoritePath;
            station.save(ctx);
            stationRepository2.userStations.findNode(userGroup).children.add(Integer.valueOf(station.stationId));
            stationRepository2.saveUserStations(ctx, true);
            if (addedToFavorites) {
                stationRepository2.favorites.findNode(favoritesGroup).children.add(Integer.valueOf(station.stationId));
                stationRepository2.saveFavorites(ctx, true);
            }
        } else {
            station.save(ctx);
        }
        ComponentName component = ((MainActivity) host.getHost()).getComponentName();
        ShortcutInfoCompat Info1 = station.createShortcutInfo(ctx, component);
        // list4 keeps the single shortcut and is reused below for indexing. On SDK 32 and below,
        // arrayList is a separate copy, so removals at the next step do not reach list4.
        java.util.ArrayList list4 = new java.util.ArrayList(1);
        list4.add(Info1);
        List arrayList;
        if (Build.VERSION.SDK_INT > 32) {
            arrayList = list4;
        } else {
            arrayList = new java.util.ArrayList(list4);
        }
        if (Build.VERSION.SDK_INT <= 29) {
            // Older launchers cannot load URI icons, so convert them to bitmaps or drop the shortcut
            java.util.ArrayList arrayList2 = new java.util.ArrayList(arrayList);
            java.util.Iterator it4 = arrayList2.iterator();
            while (it4.hasNext()) {
                ShortcutInfoCompat Info3 = (ShortcutInfoCompat) it4.next();
                IconCompat iconCompat = Info3.icon;
                if (iconCompat != null) {
                    int iconType = iconCompat.mType;
                    // In IconCompat, types 4 and 6 are URI-backed icons. Type 6 is replaced by an
                    // adaptive bitmap (type 5) and type 4 by a plain bitmap (type 1). Other types
                    // are kept as they are. A null icon, an unreadable stream or an undecodable
                    // bitmap removes the shortcut.
                    if (iconType != 6 && iconType != 4) {
                        continue;
                    }
                    InputStream it5 = iconCompat.h(ctx);
                    if (it5 != null) {
                        Bitmap imageBitmap2 = BitmapFactory.decodeStream(it5);
                        if (imageBitmap2 != null) {
                            if (iconType == 6) {
                                IconCompat Icon4 = new IconCompat(5);
                                Icon4.mObj1 = imageBitmap2;
                                Info3.icon = Icon4;
                            } else {
                                IconCompat Icon5 = new IconCompat(1);
                                Icon5.mObj1 = imageBitmap2;
                                Info3.icon = Icon5;
                            }
                            continue;
                        }
                    }
                }
                // Removal targets arrayList while iteration walks the copy arrayList2, which keeps
                // the iterator valid.
                arrayList.remove(Info3);
            }
        }
        boolean shortcutsUpdated = true;
        // On API 25 and above, updateShortcuts only changes pinned or published shortcuts with
        // matching ids, and it returns false when rate-limited. That false skips the listener
        // step. Below API 25 the step always runs.
        if (Build.VERSION.SDK_INT >= 25) {
            ArrayList<ShortcutInfo> shortcutManager2 = new ArrayList<>();
            Iterator<ShortcutInfoCompat> it6 = arrayList.iterator();
            while (it6.hasNext()) {
                shortcutManager2.add(it6.next().toShortcutInfo());
            }
            ShortcutManager shortcutManager1 = ctx.getSystemService(ShortcutManager.class);
            shortcutsUpdated = shortcutManager1.updateShortcuts(shortcutManager2);
        }
        if (shortcutsUpdated) {
            // G.e_2.a is filled once. On API 23 and above, it comes from
            // ShortcutInfoCompatSaverImpl.getInstance looked up by reflection. When that class is
            // absent or the call fails, a plain G.d_2 is used instead.
            if (G.e_2.a == null) {
                if (Build.VERSION.SDK_INT >= 23) {
                    try {
                        G.e_2.a = (G.d_2) Class.forName("androidx.sharetarget.ShortcutInfoCompatSaverImpl", false, G.e_2.class.getClassLoader()).getMethod("getInstance", Context.class).invoke(null, ctx);
                    } catch (Exception ignored) {
                    }
                }
                if (G.e_2.a == null) {
                    G.e_2.a = new G.d_2();
                }
            }
            // Listeners are discovered once: activities in this package that answer the
            // SHORTCUT_LISTENER action, queried with flag 128 (GET_META_DATA). Each one's
            // meta-data names a class whose static getInstance(Context) is invoked. Any lookup or
            // invocation failure skips that entry.
            if (G.e_2.b == null) {
                ArrayList listeners = new ArrayList();

                PackageManager packageManager2 = ctx.getPackageManager();
                Intent intent = new Intent("androidx.core.content.pm.SHORTCUT_LISTENER");
                intent.setPackage(ctx.getPackageName());
                for (ResolveInfo resolveInfo : packageManager2.queryIntentActivities(intent, 128)) {
                    ActivityInfo activityInfo = resolveInfo.activityInfo;
                    if (activityInfo == null) {
                        continue;
                    }
                    BaseBundle baseBundle = activityInfo.metaData;
                    if (baseBundle == null) {
                        continue;
                    }
                    String string2 = baseBundle.getString("androidx.core.content.pm.shortcut_listener_impl");
                    if (string2 == null) {
                        continue;
                    }
                    try {
                        Method method = Class.forName(string2, false, G.e_2.class.getClassLoader()).getMethod("getInstance", Context.class);
                        try {
                            listeners.add((ShortcutInfoChangeListenerImpl) method.invoke(null, ctx));
                        } catch (Exception unused) {
                        }
                    } catch (Exception unused2) {
                    }
                }
                // A list already stored in b is kept, and only a null b takes the newly built one.
                if (G.e_2.b == null) {
                    G.e_2.b = listeners;
                }
            }
            // Publish the shortcut to every registered shortcut listener as an indexable
            Iterator it7 = G.e_2.b.iterator();
            while (it7.hasNext()) {
                ShortcutInfoChangeListenerImpl changeListener = (ShortcutInfoChangeListenerImpl) it7.next();
                ArrayList shortcutManager3 = new ArrayList();
                Iterator it8 = list4.iterator();

                while (it8.hasNext()) {
                    ShortcutInfoCompat shortcut = (ShortcutInfoCompat) it8.next();
                    String id = shortcut.id;
                    Context context2 = changeListener.a;
                    Intent Intent2 = new Intent(context2, TrampolineActivity.class);
                    Intent2.setAction("androidx.core.content.pm.SHORTCUT_LISTENER");
                    Intent2.putExtra("id", id);
                    // The trampoline URI carries only the shortcut id.
                    String string3 = Intent2.toUri(1);
                    Intent[] shortcutIntents = shortcut.intents;
                    // The last of the shortcut's intents is used, so intents must be non-empty or
                    // this line throws.
                    String string4 = shortcutIntents[shortcutIntents.length - 1].toUri(1);
                    o0.o_2 keysetManager = changeListener.c;
                    // When the listener has keyset c, the UTF-8 bytes of that URI go through the
                    // primitive set's b. The result is Base64-encoded and packed as shortcutTag,
                    // next to shortcutUrl, into a second trampoline intent. On
                    // GeneralSecurityException the unwrapped URI is kept.
                    if (keysetManager != null) {
                        try {
                            o3.b_2 primitiveSet = keysetManager.i();
                            byte[] str = primitiveSet.b(string4.getBytes(Charset.forName("UTF-8")));
                            String string2 = Base64.encodeToString(str, 0);
                            Intent Intent3 = new Intent(context2, TrampolineActivity.class);
                            Intent3.setPackage(context2.getPackageName());
                            Intent3.setAction("androidx.core.content.pm.SHORTCUT_LISTENER");
                            Intent3.putExtra("shortcutUrl", string4);
                            Intent3.putExtra("shortcutTag", string2);
                            string4 = Intent3.toUri(1);
                        } catch (GeneralSecurityException e2) {
                        }
                    }
                    String[] strArr2 = new String[1];
                    String[] strArr3 = new String[1];
                    String shortcutLabel = shortcut.label.toString();
                    strArr3[0] = shortcutLabel;
                    // The "Shortcut" entry gets id, url q, the label under both name and
                    // shortcutLabel, and shortcutUrl. An image URI is added only for icon types 6
                    // and 4.
                    z2.e_2 propertySet = new z2.e_2("Shortcut");
                    propertySet.o("id", id);
                    com.google.android.gms.common.internal.y_2.f(string3);
                    propertySet.q = string3;
                    com.google.android.gms.common.internal.y_2.f(shortcutLabel);
                    strArr2[0] = shortcutLabel;
                    propertySet.o("name", strArr3);
                    propertySet.o("shortcutLabel", strArr2);
                    propertySet.o("shortcutUrl", string4);
                    IconCompat icon2 = shortcut.icon;
                    if (icon2 != null && (icon2.f() == 6 || icon2.f() == 4)) {
                        String[] arr11 = new String[1];
                        String uriString = icon2.g().toString();
                        com.google.android.gms.common.internal.y_2.f(uriString);
                        arr11[0] = uriString;
                        propertySet.o("image", arr11);
                    }
                    Bundle inner = (Bundle) propertySet.o;
                    Bundle bundle1 = new Bundle(inner);
                    Bundle bundle2 = new Bundle();
                    Bundle bundle3 = new Bundle();
                    u3.h_2 metadata = new u3.h_2(false, 0, "", bundle2, bundle3);
                    final String url = (String) propertySet.q;
                    final String type = (String) propertySet.p;
                    // Each Thing gets a copy of the property bundle, empty metadata bundles, and
                    // the url and type taken from the property set.
                    shortcutManager3.add(new Thing(bundle1, metadata, url, type));
                }
                y2.o_2 indexing = changeListener.b;
                Thing[] things = (Thing[]) shortcutManager3.toArray(new Thing[0]);
                Thing[] thingsCopy;
                try {
                    if (things == null) {
                        thingsCopy = null;
                    } else {
                        final int length = things.length;
                        thingsCopy = new Thing[length];
                        System.arraycopy(things, 0, thingsCopy, 0, length);
                    }
                    if (thingsCopy == null) {
                        android.support.v4.media.a_2.h(new Y1.b_2("Indexables cannot be null."));
                        continue;
                    }
                } catch (ArrayStoreException exception) {
                    // Either error is reported, and then this listener is skipped, so any
                    // remaining listeners are still indexed.
                    android.support.v4.media.a_2.h(new Y1.b_2("Custom Indexable-objects are not allowed. Please use the 'Indexables'-class for creating the objects."));
                    continue;
                }
                u3.f_2 indexable = new u3.f_2(1, thingsCopy, null, null, null, null, null);
                y2.n_2 indexingApi = indexing.a;
                y2.m_2 s2 = new y2.m_2(indexingApi, indexable);
                K2.n_2 c2 = s2.b.a;
                K2.k_2 k2 = new K2.k_2(indexingApi, indexingApi);
                c2.b.f(k2);
                c2.l();
                boolean isEmpty;
                // The call is queued under the lock on p. It starts right away only when the queue
                // was empty before this add; otherwise it waits behind earlier entries.
                synchronized (indexingApi.p) {
                    isEmpty = indexingApi.p.isEmpty();
                    indexingApi.p.add(s2);
                }
                if (isEmpty) {
                    s2.a();
                }
            }
        }
        // The name field's window token is used at the end to hide the soft keyboard.
        EditText editText6 = nameInput;
        // The checkbox state is remembered under "addUserStationToFavorites" as the default for
        // the next edit, and apply() writes it asynchronously.
        U0.C_2.v(ctx).a.edit().putBoolean("addUserStationToFavorites", checkBox.isChecked()).apply();
        Toast.makeText(ctx, R.string.user_station_added, 1).show();
        MainActivity mainActivity = (MainActivity) host.getHost();
        mainActivity.maybeShowReviewPrompt();
        // New or renamed stations are refreshed in the repository, and their transliterated name
        // is added to nameCache.
        if (isNewStation || trackFavAdditionFlag) {
            stationRepository2.refreshStation(station.stationId);
            int stationId = station.stationId;
            final String transliterate = Transliterator.transliterate(station.name);
            Station stationEntry = new Station(stationId, transliterate);
            stationRepository2.nameCache.add(stationEntry);
        }
        // When the name or streams changed and the edited station equals
        // StationPlayer.currentStation, playback restarts. The source argument is 0 when
        // currentSource is 0 and 1 otherwise.
        if (trackFavAdditionFlag || streamChanged) {
            StationPlayer.loadPreferences(ctx);
            if (station.equals(StationPlayer.currentStation)) {
                StationPlayer.loadPreferences(ctx);
                mainActivity.startPlayback(station, null, StationPlayer.currentSource == 0 ? 0 : 1, true, true, false, false, 191);
            }
        }
        ((InputMethodManager) mainActivity.getSystemService("input_method")).hideSoftInputFromWindow(editText6.getWindowToken(), 0);
        // This runs last, after the save, the toasts and the keyboard hiding.
        AdTimer.tickActivities(1, true);
    }
}
