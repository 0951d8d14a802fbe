/*
 * Static helpers for a station player. They parse now-playing text from ID3 tags and ICY metadata,
 * rank stations against a search query, build media-session metadata, and open system settings
 * screens for notifications, alarms, battery and background limits. They also load and size
 * bitmaps, pack big-endian integers, check signatures, set up an AES decryptor and download from a
 * fallback list of servers. Several methods work in chains: parseId3Title calls decodeId3Text,
 * rankByMatch calls computeMatchScore, isBrightBackground calls blendColors, decodeSampledBitmap
 * calls calculateBitmapOptions, and the open*Settings methods try the intents built by the
 * matching get*Intents method. The only mutable shared state is the now-playing image cache in two
 * static fields, and loadNowPlayingImage fills it once.
 */
package app.media.effects;

import app.playback.handler.DialogView;

import androidx.documentfile.provider.DocumentFile;

import app.ui2.PermissionDialogListener;

import app.model.SortKeys;
import app.model.Station;
import app.model.Station2;

import app.ui.SystemApiHelper;

import app.prefs.Prefs;

import app.playback.StationRepository;

import app.station.db.DeviceProtectedPreferences;

import app.tasks.TextJoiner;

import vibration.VibrationEffects;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.DocumentsContract;
import android.support.v4.media.MediaMetadataCompat;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.widget.d0_2;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.internal.play_billing.w1_2;
import com.solnera.vradio.App;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import com.solnera.vradio.R;

/**
 * Every member is static, and being abstract stops the class from being created with new.
 */
public abstract class StringUtils {
    /**
     * buildServerUrls reads exactly the first two entries, and downloadFirstAvailable tries them
     * in this order. serverUrl replaces each entry's scheme and host, so only the path appended to
     * it survives.
     */
    public static final String[] serverUrls = {"http://www.mirror-server.example", "https://primary-server.example"};
    /**
     * The numeric entries are ASCII codes for '/', line feed, carriage return, tab, NUL and form
     * feed. replaceInvalidFileChars turns every listed character into a space.
     */
    public static final char[] invalidFileNameChars = new char[]{47, 10, 13, 9, 0, 12, '`', '?', '*', '\\', '<', '>', '|', '\"', ':'};
    /**
     * Cache filled by loadNowPlayingImage. It stays null when no image file existed at the time of
     * loading.
     */
    public static Bitmap nowPlayingImage;
    /**
     * Set after the first load attempt, whether or not a file was found, so the file is read at
     * most once while the flag stays true.
     */
    public static boolean nowPlayingImageLoaded;

    /**
     * i5 is the offset of a 10-byte ID3v2.3/2.4 frame header and i6 is the frame's payload size.
     * The payload starts with one text-encoding byte at i5 + 10, and the text itself begins at i5
     * + 11.
     */
    public static String decodeId3Text(int i5, int i6, byte[] bArr) {
        byte b6 = bArr[i5 + 10];
        // len1 drops the encoding byte and len2 drops one more byte. Both are clamped to the bytes
        // left in the array and floored at zero, so a frame that claims more than the buffer holds
        // decodes only what is present. For example, i6 = 20 with plenty of buffer gives len1 = 19
        // and len2 = 18.
        int len1 = Math.max(0, Math.min(i6 - 1, bArr.length - (i5 + 11)));
        int len2 = Math.max(0, Math.min(i6 - 2, bArr.length - (i5 + 11)));
        // The encoding byte selects the charset: 0 means ISO-8859-1, 1 means UTF-16 (byte order
        // from a BOM), 2 means UTF-16BE, and any other value means UTF-8. The two UTF-16 cases use
        // the shorter len2.
        return b6 != 0 ? b6 != 1 ? b6 != 2 ? new String(bArr, i5 + 11, len1, StandardCharsets.UTF_8) : new String(bArr, i5 + 11, len2, StandardCharsets.UTF_16BE) : new String(bArr, i5 + 11, len2, StandardCharsets.UTF_16) : new String(bArr, i5 + 11, len1, StandardCharsets.ISO_8859_1);
    }

    /**
     * i5 is the hour of day (Calendar field 11) and i6 is the minute (field 12), set on today's
     * date. z5 picks the 24-hour pattern. For example, 14 and 5 give "14:05" with z5 true and
     * "2:05 PM" in an English locale with z5 false.
     */
    public static String formatTime(int i5, int i6, boolean z5) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(11, i5);
        calendar.set(12, i6);
        Date time = calendar.getTime();
        return new SimpleDateFormat(z5 ? "HH:mm" : "h:mm a", Locale.getDefault()).format(time);
    }

    /**
     * Returns {part after the separator, part before it}, which buildMediaMetadata reads as
     * {title, artist}. For example, "Artist - Song" gives {"Song", "Artist"}. The last " - " wins,
     * so "A - B - C" gives {"C", "A - B"}.
     */
    public static String[] splitArtistAndTitle(String str) {
        int lastIndexOf = str.lastIndexOf(" - ");
        // A separator at index 0, or one with nothing after it, is ignored and the next rule is
        // tried.
        if (lastIndexOf > 0 && lastIndexOf + 3 < str.length()) {
            String strTrim = str.substring(0, lastIndexOf).trim();
            String strTrim2 = str.substring(lastIndexOf + 3).trim();
            return new String[]{strTrim2, strTrim};
        }
        int lastIndexOf2 = str.lastIndexOf(" | ");
        if (lastIndexOf2 > 0 && lastIndexOf2 + 3 < str.length()) {
            String strTrim3 = str.substring(0, lastIndexOf2).trim();
            String strTrim4 = str.substring(lastIndexOf2 + 3).trim();
            return new String[]{strTrim4, strTrim3};
        }
        // The last resort splits at the first '-' or '|' even without spaces, so "AC-DC" gives
        // {"DC", "AC"}. The limit of 2 keeps any later separators inside the second part.
        String[] strArrSplit = str.split("(-|" + Pattern.quote("|") + ")", 2);
        if (strArrSplit.length == 2) {
            String strTrim5 = strArrSplit[0].trim();
            String strTrim6 = strArrSplit[1].trim();
            return new String[]{strTrim6, strTrim5};
        }
        // When no separator is found, the whole text becomes the title and the artist is empty.
        return new String[]{str, ""};
    }

    /**
     * Builds trust managers that accept the certificate bundled as a raw resource in addition to
     * every issuer the platform trusts by default. Parsing and keystore errors propagate to the
     * caller.
     */
    public static TrustManager[] createTrustManagers(App app) throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException {
        Certificate certificateGenerateCertificate = CertificateFactory.getInstance("X.509").generateCertificate(app.getResources().openRawResource(R.raw.isrg_root_x1));
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null stream and password creates an empty in-memory keystore, which must
        // happen before any entry can be set.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("isrg_root", certificateGenerateCertificate);
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Initialising with a null keystore makes the factory use the platform's default trust
        // store. That store is only read here to copy its issuers.
        trustManagerFactory.init((KeyStore) null);
        // Bundled root plus all system roots
        int i5 = 0;
        for (X509Certificate x509Certificate : ((X509TrustManager) trustManagerFactory.getTrustManagers()[0]).getAcceptedIssuers()) {
            keyStore.setCertificateEntry(Integer.toString(i5), x509Certificate);
            i5++;
        }
        // Re-initialising with the filled keystore replaces the default-based managers. The
        // aliases "0", "1" and so on cannot clash with "isrg_root", so the bundled entry is not
        // overwritten.
        trustManagerFactory.init(keyStore);
        return trustManagerFactory.getTrustManagers();
    }

    /**
     * The setting that points the app's servers at a host: "vradio.server.base" (scheme, host and
     * port, e.g. http://127.0.0.1:8642) replaces those of the given server URL; path and query stay.
     */
    public static String serverUrl(String url) {
        String base = System.getProperty("vradio.server.base", "http://127.0.0.1:8642");
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return base + (path < 0 ? "" : url.substring(path));
    }

    /**
     * Returns two URLs in serverUrls order. Any result that is not a valid URL throws
     * MalformedURLException before either URL is returned.
     */
    public static URL[] buildServerUrls(String str) throws MalformedURLException {
        URL[] urlArr = new URL[2];
        for (int i5 = 0; i5 < 2; i5++) {
            // The entry, "/" and str go through TextJoiner.concat3 before serverUrl swaps in the
            // configured base.
            urlArr[i5] = new URL(serverUrl(TextJoiner.concat3(serverUrls[i5], "/", str)));
        }
        return urlArr;
    }

    /**
     * Counts how many bits the value needs. For example, 5 (binary 101) gives 3, and 0 or any
     * negative input gives 0 because the loop never runs.
     */
    public static int bitLength(int i5) {
        int i6 = 0;
        while (i5 > 0) {
            i6++;
            i5 >>>= 1;
        }
        return i6;
    }

    /**
     * False when the app's notifications are off, or when channel "ac" exists with importance 0
     * (blocked). If the channel does not exist, or on API levels below 26, the app-level answer
     * alone decides.
     */
    public static boolean areNotificationsEnabled(Context context) {
        NotificationManagerCompat notificationManager = new NotificationManagerCompat(context);
        if (!notificationManager.areNotificationsEnabled()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManagerCompat notificationManager2 = new NotificationManagerCompat(context);
            for (NotificationChannel notificationChannel : Build.VERSION.SDK_INT >= 26 ? NotificationManagerCompat.Api26Impl.getNotificationChannels(notificationManager2.manager) : Collections.<NotificationChannel>emptyList()) {
                // Only the first channel with id "ac" is checked, and the method returns right
                // away.
                if (notificationChannel.getId().equals("ac")) {
                    return notificationChannel.getImportance() > 0;
                }
            }
        }
        return true;
    }

    /**
     * Estimates whether the colour i5, drawn over the bitmap, looks light enough to call for dark
     * foreground content. f is the target width/height ratio the bitmap is shown at. Without a
     * bitmap or ratio, the background is taken as opaque white.
     */
    public static boolean isBrightBackground(Bitmap bitmap, Float f, int i5) {
        int iRgb2 = -1;
        // -1 as an ARGB int is 0xFFFFFFFF, which is opaque white. It stays the default when
        // nothing is sampled.
        if (bitmap != null && f != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float f5 = width;
            float f6 = height;
            float f7 = f5 / f6;
            // Crop to the target aspect ratio before sampling
            int iLeft = f7 > f.floatValue() ? (int) ((f5 * (1.0f - (f.floatValue() / f7))) / 2.0f) : 0;
            int iTop = f7 < f.floatValue() ? (int) ((f6 * (1.0f - (f7 / f.floatValue()))) / 2.0f) : 0;
            int i7 = width - iLeft;
            int i6 = height - iTop;
            // The steps cap sampling at roughly 200 pixels per axis of the full bitmap. For
            // example, a 400-pixel width gives a step of 2 and a 150-pixel width gives a step of
            // 1.
            int iMax = Math.max(1, bitmap.getWidth() / 200);
            int iMax2 = Math.max(1, bitmap.getHeight() / 200);
            int iRed = 0;
            int iGreen = 0;
            int iBlue = 0;
            for (int i8 = iLeft; i8 < i7; i8 += iMax) {
                for (int i9 = iTop; i9 < i6; i9 += iMax2) {
                    int pixel = bitmap.getPixel(i8, i9);
                    // Fully transparent pixels count as white, matching the white default.
                    if (Color.alpha(pixel) == 0) {
                        iRed += 255;
                        iGreen += 255;
                        iBlue += 255;
                    } else {
                        iRed += Color.red(pixel);
                        iGreen += Color.green(pixel);
                        iBlue += Color.blue(pixel);
                    }
                }
            }
            // Estimates the number of samples taken. In the 400x200 example above, 200 rows times
            // (200 / 2) columns gives 20000, which matches the loop exactly. When it comes to 0,
            // the white default is kept, so there is no division by zero.
            int length = (i6 - iTop) * ((i7 - iLeft) / iMax) / iMax2;
            if (length > 0) {
                iRgb2 = Color.rgb(iRed / length, iGreen / length, iBlue / length);
            }
        }
        // i5 is blended over the average as the foreground, so an opaque i5 alone decides the
        // result.
        int iBlended = blendColors(i5, iRgb2);
        int iRed2 = Color.red(iBlended);
        int iGreen2 = Color.green(iBlended);
        int iBlue2 = Color.blue(iBlended);
        // Perceived brightness uses the 0.299/0.587/0.114 luma weights. Pure white scores 1.0 and
        // gives true, and mid-grey 128 scores about 0.50 and gives false.
        return ((iBlue2 * 0.114f) + ((iGreen2 * 0.587f) + (iRed2 * 0.299f))) / 255.0f > 0.6f;
    }

    /**
     * Writes i6 big-endian into bArr[i5..i5+3]. readInt reverses it.
     */
    public static void writeInt(int i5, int i6, byte[] bArr) {
        bArr[i5] = (byte) (i6 >>> 24);
        bArr[i5 + 1] = (byte) (i6 >>> 16);
        bArr[i5 + 2] = (byte) (i6 >>> 8);
        bArr[i5 + 3] = (byte) i6;
    }

    /**
     * Writes s big-endian into bArr[i5] and bArr[i5+1].
     */
    public static void writeShort(byte[] bArr, int i5, short s) {
        bArr[i5] = (byte) (s >>> 8);
        bArr[i5 + 1] = (byte) s;
    }

    /**
     * True when channel "ac" has importance 4 (high) or more. A missing channel, or an API level
     * below 26, also gives true.
     */
    public static boolean isChannelHighImportance(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManagerCompat notificationManager = new NotificationManagerCompat(context);
            for (NotificationChannel notificationChannel : (Build.VERSION.SDK_INT >= 26 ? NotificationManagerCompat.Api26Impl.getNotificationChannels(notificationManager.manager) : Collections.<NotificationChannel>emptyList())) {
                if (notificationChannel.getId().equals("ac")) {
                    return notificationChannel.getImportance() >= 4;
                }
            }
        }
        return true;
    }

    /**
     * Accepts the same three kinds of object as showPopup. Anything else, including null, throws
     * UnsupportedOperationException.
     */
    public static void dismissPopup(Object obj) {
        if (obj instanceof PopupWindow) {
            ((PopupWindow) obj).dismiss();
        } else if (obj instanceof AlertDialog) {
            ((AlertDialog) obj).dismiss();
        } else {
            if (!(obj instanceof DialogView)) {
                throw new UnsupportedOperationException();
            }
            ((DialogView) obj).dismiss();
        }
    }

    /**
     * Tries each URL in order and returns true on the first complete copy. It returns false when
     * every attempt throws or the array is empty.
     */
    public static boolean downloadFirstAvailable(URL[] urlArr, File file) {
        for (URL url : urlArr) {
            try {
                URLConnection uRLConnectionOpenConnection = url.openConnection();
                // Only the connect phase has the 10-second limit set here.
                uRLConnectionOpenConnection.setConnectTimeout(10000);
                // append=false truncates the file on each attempt, so a later attempt overwrites
                // any partial data left by a failed one. try-with-resources closes all three
                // streams even when the copy throws.
                try (InputStream inputStream = uRLConnectionOpenConnection.getInputStream();
                     FileOutputStream fileOutputStream = new FileOutputStream(file, false);
                     OutputStream outputStream = new BufferedOutputStream(fileOutputStream)) {
                    byte[] buffer = new byte[32768];
                    while (true) {
                        int read = inputStream.read(buffer, 0, 32768);
                        if (read < 0) {
                            break;
                        }
                        outputStream.write(buffer, 0, read);
                    }
                    outputStream.flush();
                }
                // Reached only after the stream hit end of input and the buffer was flushed.
                return true;
            } catch (Exception unused) {
                // Try the next server
            }
        }
        return false;
    }

    /**
     * i5 is the tag size and i6 is the ID3v2 major version. The result is "artist - title" when
     * both are found, otherwise whichever one is non-blank, otherwise null.
     */
    public static String parseId3Title(int i5, int i6, byte[] bArr) {
        int i7;
        String strConcat3 = null;
        String str = null;
        // Frame walks never pass the declared tag size or the array end, whichever is smaller.
        int limit = Math.min(i5, bArr.length);
        if (i6 == 2) {
            // ID3v2.2: three-letter frame ids with 24-bit sizes
            int i8 = 10;
            while (i8 + 6 <= limit) {
                // Version 2.2 frame headers are 6 bytes: a 3-byte id and a plain 24-bit size. For
                // example, bytes 00 01 02 give 1 * 256 + 2 = 258.
                int i9 = ((bArr[i8 + 3] & 255) * 65536) + ((bArr[i8 + 4] & 255) * 256) + (bArr[i8 + 5] & 255);
                // A size that runs past the tag ends the walk rather than reading outside it.
                if (i9 > limit - i8 - 6) {
                    break;
                }
                // The bytes 84, 84, 50 spell the ASCII frame id "TT2", the version 2.2 title
                // frame. It is returned at once without looking for an artist.
                if (i9 > 0 && bArr[i8] == 84 && bArr[i8 + 1] == 84 && bArr[i8 + 2] == 50) {
                    int i10 = bArr[i8 + 6] & 255;
                    // Here encoding 0 means ISO-8859-1 and every other value is decoded as UTF-8.
                    // The length leaves out the encoding byte.
                    return new String(bArr, i8 + 7, i9 - 1, i10 == 0 ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
                }
                i8 += i9 + 6;
            }
            return null;
        }
        // Skip the extended header if present (synchsafe size)
        if ((bArr[5] & 64) != 64) {
            i7 = 0;
        } else {
            // Each byte carries 7 bits (2097152 = 2^21, 16384 = 2^14, 128 = 2^7). For example,
            // bytes 00 00 02 01 give 2 * 128 + 1 = 257 extra bytes to skip after the 10-byte
            // header.
            i7 = bArr[13] + ((bArr[12] * 128) + (bArr[11] * 16384) + (bArr[10] * 2097152));
        }
        int i11 = 10 + i7;
        while (i11 >= 0 && i11 + 10 <= limit) {
            // Frame sizes are read with the same 7-bits-per-byte weighting over header bytes 4 to
            // 7.
            int i12 = (bArr[i11 + 4] * 2097152) + (bArr[i11 + 5] * 16384) + (bArr[i11 + 6] * 128) + bArr[i11 + 7];
            if (i12 < 0 || i12 > limit - i11 - 10) {
                break;
            }
            // Zero-size frames are stepped over by their 10-byte header alone.
            if (i12 == 0) {
                i11 += 10;
                continue;
            }
            // The byte codes spell TIT2 (title), TPE1 (lead artist) and TIT1. TIT1 is used only
            // while no title has been found, and a later TIT2 still replaces it.
            if (bArr[i11] == 84 && bArr[i11 + 1] == 73 && bArr[i11 + 2] == 84 && bArr[i11 + 3] == 50) {
                str = decodeId3Text(i11, i12, bArr);
            } else if (bArr[i11] == 84 && bArr[i11 + 1] == 80 && bArr[i11 + 2] == 69 && bArr[i11 + 3] == 49) {
                strConcat3 = decodeId3Text(i11, i12, bArr);
            } else if (bArr[i11] == 84 && bArr[i11 + 1] == 73 && bArr[i11 + 2] == 84 && bArr[i11 + 3] == 49 && isEmpty(str)) {
                str = decodeId3Text(i11, i12, bArr);
            }
            i11 += i12 + 10;
        }
        boolean zIsBlank = isBlank(str);
        boolean zIsBlank2 = isBlank(strConcat3);
        // Example: artist "A" and title "T" give "A - T", artist only gives "A", and two blanks
        // give null.
        return (zIsBlank || zIsBlank2) ? !zIsBlank ? str : !zIsBlank2 ? strConcat3 : null : TextJoiner.concat3(strConcat3, " - ", str);
    }

    /**
     * Decodes bArr[i5 .. i5+i6) and pulls the value out of an ICY metadata block. For example,
     * "StreamTitle='Artist - Song';StreamUrl='';" gives "Artist - Song".
     */
    public static String parseIcyStreamTitle(int i5, int i6, byte[] bArr) {
        String strValueOf;
        try {
            // A fresh decoder reports malformed input by throwing, so bytes that are not valid
            // UTF-8 fall back to ISO-8859-1, which accepts every byte.
            strValueOf = String.valueOf(StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bArr, i5, i6)));
        } catch (CharacterCodingException unused) {
            strValueOf = new String(bArr, i5, i6, StandardCharsets.ISO_8859_1);
        }
        // 13 is the length of "StreamTitle='". Without that marker, the whole decoded text is
        // returned untrimmed.
        int iIndexOf = strValueOf.indexOf("StreamTitle='");
        if (iIndexOf >= 0) {
            iIndexOf += 13;
            int iIndexOf2 = strValueOf.indexOf("';", iIndexOf);
            // With no closing "';", everything after the marker is kept.
            strValueOf = (iIndexOf2 > 0 ? strValueOf.substring(iIndexOf, iIndexOf2) : strValueOf.substring(iIndexOf)).trim();
        }
        return strValueOf;
    }

    /**
     * Reads four bytes as a big-endian int. Each byte is masked with 255 so the sign of a byte is
     * not carried in. For example, bytes 00 00 01 02 give 258.
     */
    public static int readInt(int i5, byte[] bArr) {
        return (bArr[i5 + 3] & 255) + ((bArr[i5 + 2] & 255) << 8) + ((bArr[i5 + 1] & 255) << 16) + ((bArr[i5] & 255) << 24);
    }

    /**
     * Starts the first intent from getOemBackgroundIntents that launches without throwing. It
     * shows a long toast when the list is empty or every start fails.
     */
    public static void openOemBackgroundSettings(Context context) {
        Iterator it = getOemBackgroundIntents(context).iterator();
        boolean z5 = false;
        while (it.hasNext()) {
            try {
                context.startActivity((Intent) it.next());
                z5 = true;
            } catch (Exception unused) {
            }
            if (z5) {
                break;
            }
        }
        if (z5) {
            return;
        }
        Toast.makeText(context, R.string.no_app_to_open, 1).show();
    }

    /**
     * Background restriction exists only from API 28, so earlier versions report false.
     */
    public static boolean isBackgroundRestricted(Context context) {
        if (Build.VERSION.SDK_INT < 28) {
            return false;
        }
        return ((ActivityManager) context.getSystemService("activity")).isBackgroundRestricted();
    }

    /**
     * True only on API 23 or later when the app is not exempt from battery optimisation and a real
     * settings screen for it resolves. A missing screen, or one whose class name contains "Stub",
     * gives false, so the app does not point to a screen that cannot be used.
     */
    public static boolean isBatteryOptimized(Context context) {
        if (Build.VERSION.SDK_INT >= 23 && !((PowerManager) context.getSystemService("power")).isIgnoringBatteryOptimizations(context.getPackageName())) {
            Intent intent = new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
            // 65536 is PackageManager.MATCH_DEFAULT_ONLY, which limits the lookup to activities
            // that accept implicit launches.
            ResolveInfo resolveInfoResolveActivity = context.getPackageManager().resolveActivity(intent, 65536);
            return resolveInfoResolveActivity != null && !resolveInfoResolveActivity.activityInfo.name.contains("Stub");
        }
        return false;
    }

    /**
     * A positive i5 is the target size for the longer side. The first decode reads only the
     * dimensions, and the second decodes with the sample and scale options built from them. With
     * i5 at 0 or below, the image is decoded at full size.
     */
    public static Bitmap decodeSampledBitmap(File file, int i5) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (i5 > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            options = calculateBitmapOptions(options.outWidth, options.outHeight, i5);
        }
        Bitmap bitmapDecodeFile = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // Both a failed decode and an empty bitmap are returned as null, so callers need only one
        // check.
        return bitmapDecodeFile == null || bitmapDecodeFile.getByteCount() <= 0 ? null : bitmapDecodeFile;
    }

    /**
     * Falls back to '%' if the locale's symbols cannot supply a percent sign.
     */
    public static char getPercentSign() {
        try {
            return DecimalFormatSymbols.getInstance().getPercent();
        } catch (UnsupportedOperationException unused) {
            return '%';
        }
    }

    /**
     * What the troubleshooting screen would find that can keep alarms and schedules from going off:
     * battery optimisation, background restriction and, from API 31, no exact alarms. Empty when
     * none applies.
     */
    public static List<String> getTroubleshootingIssues(Context context) {
        ArrayList<String> issues = new ArrayList<>(3);
        if (isBatteryOptimized(context)) issues.add("batteryOptimization");
        if (isBackgroundRestricted(context)) issues.add("backgroundRestriction");
        // Exact alarms need a grant only from API 31, so this check is skipped on older devices.
        if (Build.VERSION.SDK_INT >= 31 && !((android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).canScheduleExactAlarms()) {
            issues.add("exactAlarms");
        }
        return issues;
    }

    /**
     * Only the two brand values in the switch add a candidate. Every other brand gets an empty
     * list, and openOemBackgroundSettings then shows its toast.
     */
    public static ArrayList getOemBackgroundIntents(Context context) {
        char c6;
        ArrayList arrayList = new ArrayList(3);
        String lowerCase = Build.BRAND.toLowerCase();
        switch (lowerCase) {
            case "huawei":
            case "honor":
                c6 = 1;
                break;
            default:
                c6 = 65535;
                break;
        }
        if (c6 == 1) {
            arrayList.add(new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")));
        }
        // Going backwards keeps the indexes not yet visited valid while entries are removed.
        // Intents that no installed activity can handle are dropped.
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            if (context.getPackageManager().resolveActivity((Intent) arrayList.get(size), 65536) == null) {
                arrayList.remove(size);
            }
        }
        return arrayList;
    }

    /**
     * i5 and i6 are the source width and height, and i7 is the target size. inSampleSize is
     * doubled while half of each sampled side still reaches the target. Example: 4000x3000 with
     * target 500 steps 1 → 2 → 4 and stops, because 1500 / 4 = 375 < 500.
     */
    public static BitmapFactory.Options calculateBitmapOptions(int i5, int i6, int i7) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (i7 > 0) {
            options.inSampleSize = 1;
            while (true) {
                int i8 = options.inSampleSize;
                if ((((i6 / 2) / i8) < i7) || (((i5 / 2) / i8) < i7)) {
                    break;
                }
                options.inSampleSize = i8 * 2;
            }
            // The density ratio then scales the sampled image so its longer side equals the
            // target. In the example, the 1000x750 sample is scaled by 2000 / 4000 and comes out
            // at 500x375. Sources already within the target are not scaled.
            int iMax = Math.max(i5, i6);
            if (iMax > i7) {
                options.inScaled = true;
                options.inDensity = iMax;
                options.inTargetDensity = options.inSampleSize * i7;
            }
        }
        return options;
    }

    /**
     * Same launch-first-that-works pattern as openOemBackgroundSettings, using the list from
     * getAutoStartIntents.
     */
    public static void openAutoStartSettings(Context context) {
        Iterator it = getAutoStartIntents(context).iterator();
        boolean z5 = false;
        while (it.hasNext()) {
            try {
                context.startActivity((Intent) it.next());
                z5 = true;
            } catch (Exception unused) {
            }
            if (z5) {
                break;
            }
        }
        if (z5) {
            return;
        }
        Toast.makeText(context, R.string.no_app_to_open, 1).show();
    }

    /**
     * Example: "a/b:c?" becomes "a b c ". The length stays the same, and null is returned
     * unchanged.
     */
    public static String replaceInvalidFileChars(String str) {
        if (str == null) {
            return null;
        }
        for (char c6 : invalidFileNameChars) {
            str = str.replace(c6, ' ');
        }
        return str;
    }

    /**
     * When the app's notifications are on, this opens the settings for channel "ac". When they are
     * off, it opens the app-wide notification page, because a channel page cannot help while the
     * app as a whole is blocked.
     */
    public static void openNotificationSettings(Context context) {
        Intent intent;
        if (new NotificationManagerCompat(context).areNotificationsEnabled()) {
            intent = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.CHANNEL_ID", "ac");
        } else {
            intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
        }
        intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is needed because the context may not be an
        // activity.
        intent.setFlags(268435456);
        context.startActivity(intent);
    }

    /**
     * The hint toast is shown first so it is visible when the system screen opens. The "package:"
     * URI scopes that screen to this app.
     */
    public static void openExactAlarmSettings(Context context) {
        Toast.makeText(context, R.string.exact_alarm_permission_hint, 1).show();
        Intent intent = new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", Uri.parse("package:" + context.getPackageName()));
        intent.setFlags(268435456);
        context.startActivity(intent);
    }

    /**
     * After an alarm, schedule or timer is set: an alarm screen can only come up over the lock
     * screen with the full-screen intent permission, so its settings are opened when it is missing.
     */
    public static void onAlarmScheduled(Context context) {
        // hasStorageAccess is the full-screen intent check, and it is always true below API 29, so
        // those devices never open the settings screen from here.
        if (!hasStorageAccess(context)) openFullScreenIntentSettings(context);
    }

    /**
     * The "package:" data URI points the settings screen at this app, and the new-task flag allows
     * a non-activity context.
     */
    public static void openFullScreenIntentSettings(Context context) {
        Intent intent = new Intent("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT");
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.setFlags(268435456);
        context.startActivity(intent);
    }

    /**
     * Scores every station against the query, sorts the list in place and returns a view of its
     * first i5 entries. The view is backed by the caller's list, so later changes to that list
     * affect it. synchronized on the class means only one ranking runs at a time.
     */
    public static synchronized List rankByMatch(int i5, String str, ArrayList arrayList) {
        // An empty query returns a new empty list, leaves the input list unsorted and leaves every
        // score unchanged.
        if (str.equals("")) {
            return new ArrayList(0);
        }
        // Every scorer receives the same character array built from Transliterator.transliterate.
        char[] cArrTransliterate = Transliterator.transliterate(str).toCharArray();
        if (Build.VERSION.SDK_INT >= 24) {
            // On API 24 and later, each station is handed to TransliterateConsumer through a
            // parallel stream, so that consumer runs on several threads at once.
            arrayList.parallelStream().forEach(new TransliterateConsumer(cArrTransliterate));
        } else {
            int iAvailableProcessors = Runtime.getRuntime().availableProcessors();
            if (iAvailableProcessors > 1) {
                ExecutorService executorServiceNewFixedThreadPool = Executors.newFixedThreadPool(iAvailableProcessors);
                // The list is cut into chunks with inclusive end indexes. Example: 10 stations and
                // 4 cores give a chunkSize of 3 and a chunkCount of 4, with ranges 0–2, 3–5, 6–8
                // and 9–9. An empty list gives a chunkCount of 0, so no task is submitted.
                int chunkSize = Math.max(1, (arrayList.size() + iAvailableProcessors - 1) / iAvailableProcessors);
                int chunkCount = (arrayList.size() + chunkSize - 1) / chunkSize;
                int lastIndex = arrayList.size() - 1;
                for (int i6 = 0; i6 < chunkCount; i6++) {
                    executorServiceNewFixedThreadPool.submit(new TransliterateTask(cArrTransliterate, arrayList, i6 * chunkSize, Math.min(((i6 + 1) * chunkSize) - 1, lastIndex)));
                }
                executorServiceNewFixedThreadPool.shutdown();
                try {
                    // The sort must not start until the scoring tasks finish. An interrupt ends
                    // the wait early, and sorting goes ahead with whatever scores are set.
                    executorServiceNewFixedThreadPool.awaitTermination(10000L, TimeUnit.SECONDS);
                } catch (InterruptedException unused) {
                }
            } else {
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    Station station = (Station) it.next();
                    // On a single core, each station's slot receives its computeMatchScore result
                    // directly on this thread.
                    station.slot = computeMatchScore(station.name, cArrTransliterate);
                }
            }
        }
        // Sorting happens after every scoring path, in the order given by SortKeys.sortKey21.
        Collections.sort(arrayList, SortKeys.sortKey21);
        // Asking for more results than there are stations just returns the whole list.
        return arrayList.subList(0, Math.min(i5, arrayList.size()));
    }

    /**
     * Opens a mail chooser with the app name in the subject. With includeDiagnostics, the body
     * lists the app version, database version, device, Android release and the battery and
     * background restriction states.
     */
    public static void sendFeedbackEmail(Context context, boolean includeDiagnostics) {
        StringBuilder sb = new StringBuilder();
        sb.append("mailto:contact@mail-server.example?subject=" + context.getString(R.string.app_name) + " Android");
        // The body block is framed by dashed lines, with CRLF line ends.
        if (includeDiagnostics) {
            sb.append("&body=--------------------\r\n");
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                sb.append("App Version: " + packageInfo.versionName + "/" + packageInfo.versionCode + "\r\n");
            } catch (PackageManager.NameNotFoundException unused) {
            }
            sb.append("DB Version: " + StationRepository.getInstance(context).database.getVersion() + "\r\n");
            sb.append("Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\r\n");
            sb.append("Android Version: " + Build.VERSION.RELEASE + "\r\n");
            // "bo"/"nbo" records whether battery optimisation applies, and "br"/"nbr" records
            // whether background restriction applies. These are the same checks
            // getTroubleshootingIssues uses.
            sb.append("System Restrictions: " + (isBatteryOptimized(context) ? "bo" : "nbo") + " " + (isBackgroundRestricted(context) ? "br" : "nbr") + "\r\n");
            sb.append("--------------------\r\n\r\n");
        }
        Intent intent = new Intent("android.intent.action.SENDTO");
        intent.setData(Uri.parse(sb.toString()));
        Intent intentCreateChooser = Intent.createChooser(intent, context.getString(R.string.feedback_chooser_title));
        intentCreateChooser.addFlags(268435456);
        context.startActivity(intentCreateChooser);
    }

    /**
     * A PopupWindow is shown centred (gravity 17) over view and dims what lies behind it.
     * AlertDialog and DialogView are just shown. Any other object throws
     * UnsupportedOperationException.
     */
    public static void showPopup(View view, Object obj) {
        Object parent;
        WindowManager.LayoutParams layoutParams;
        if (obj instanceof PopupWindow) {
            PopupWindow popupWindow = (PopupWindow) obj;
            popupWindow.showAtLocation(view, 17, 0, 0);
            // Finds the view that owns the popup's window layout params. From API 23 the content
            // sits one level deeper, and a background adds one more wrapper level. That is why the
            // number of getParent calls depends on both the API level and the background.
            if (popupWindow.getBackground() == null) {
                if (Build.VERSION.SDK_INT >= 23) {
                    parent = popupWindow.getContentView().getParent();
                } else {
                    parent = popupWindow.getContentView();
                }
            } else if (Build.VERSION.SDK_INT >= 23) {
                parent = popupWindow.getContentView().getParent().getParent();
            } else {
                parent = popupWindow.getContentView().getParent();
            }
            View view2 = (View) parent;
            WindowManager windowManager = (WindowManager) view2.getContext().getSystemService("window");
            layoutParams = (WindowManager.LayoutParams) view2.getLayoutParams();
            // Flag 2 is FLAG_DIM_BEHIND. It is assigned rather than combined, so the window's
            // other flags are replaced. dimAmount 0.4 sets how dark the area behind becomes.
            layoutParams.flags = 2;
            layoutParams.dimAmount = 0.4f;
            windowManager.updateViewLayout(view2, layoutParams);
            return;
        }
        if (obj instanceof AlertDialog) {
            ((AlertDialog) obj).show();
        } else {
            if (!(obj instanceof DialogView)) {
                throw new UnsupportedOperationException();
            }
            ((DialogView) obj).show();
        }
    }

    /**
     * z5 only decides whether the dialog gets a title. The Continue button's action comes from
     * PermissionDialogListener with mode 1.
     */
    public static void showPermissionDialog(Context context, boolean z5) {
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
        if (z5) {
            alertDialogBuilder.setTitle(R.string.background_restriction_title);
        }
        alertDialogBuilder.setMessage(R.string.background_restriction_message);
        alertDialogBuilder.setPositiveButton(R.string.action_continue, new PermissionDialogListener(context, 1));
        alertDialogBuilder.create().show();
    }

    /**
     * Same layout as showPermissionDialog but with the battery optimisation texts, and the
     * listener gets mode 2.
     */
    public static void showPermissionRationale(Context context, boolean z5) {
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
        if (z5) {
            alertDialogBuilder.setTitle(R.string.battery_optimization_title);
        }
        alertDialogBuilder.setMessage(R.string.battery_optimization_message);
        alertDialogBuilder.setPositiveButton(R.string.action_continue, new PermissionDialogListener(context, 2));
        alertDialogBuilder.create().show();
    }

    /**
     * Checks a Base64 SHA1withRSA signature (str2) over str. Bad Base64, an unusable key and any
     * verification error all give false rather than throwing.
     */
    public static boolean verifySignature(PublicKey publicKey, String str, String str2) {
        byte[] bArrDecode;
        try {
            bArrDecode = Base64.decode(str2, 0);
        } catch (IllegalArgumentException unused) {
            return false;
        }
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(publicKey);
            // The message bytes use the platform default charset, so the signer must have used the
            // same encoding.
            signature.update(str.getBytes());
            return signature.verify(bArrDecode);
        } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException unused2) {
            return false;
        }
    }

    /**
     * Uses one of three tiers by API level. The first branch applies on API 30 and later when the
     * device reports predefined effect 0 (the click effect) as supported (1). Otherwise
     * VibrationEffects.oneShot is used from API 26, and older versions get a plain 40 ms pulse.
     */
    public static void vibrateShort(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService("vibrator");
        if (Build.VERSION.SDK_INT >= 30 && vibrator.areAllEffectsSupported(0) == 1) {
            vibrator.vibrate(d0_2.j());
        } else if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffects.oneShot());
        } else {
            vibrator.vibrate(40L);
        }
    }

    /**
     * The CharSequence is compared with equals(""), so only null or an empty String counts. A
     * StringBuilder compares by identity and so is never equal to "", even when it is empty.
     */
    public static boolean isEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.equals("");
    }

    /**
     * A null station does nothing. Without a website a short toast is shown, and a long toast
     * appears if no app can open the link.
     */
    public static void openStationWebsite(Context context, Station2 station2) {
        if (station2 == null) {
            return;
        }
        String str = station2.website;
        if (isEmpty(str)) {
            str = null;
        } else if (!str.startsWith("http://") && !str.startsWith("https://")) {
            str = "http://" + str;
        }
        if (isBlank(str)) {
            Toast.makeText(context, context.getString(R.string.text_empty), 0).show();
            return;
        }
        // A chooser with a null title lets the user pick the browser. Its
        // ActivityNotFoundException is caught below.
        Intent intentCreateChooser = Intent.createChooser(new Intent("android.intent.action.VIEW", Uri.parse(str)), null);
        try {
            context.startActivity(intentCreateChooser);
        } catch (ActivityNotFoundException unused) {
            Toast.makeText(context, R.string.no_app_to_open, 1).show();
        }
    }

    /**
     * Whitespace-only text counts as blank, unlike isEmpty.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().equals("");
    }

    // Scores how well the query matches the name, trying each word of the name as a starting point
    public static int computeMatchScore(String str, char[] cArr) {
        // The name is tried from index 0 and from every position right after a space. The best
        // total over those starting points is returned, and a name with no match scores 0.
        int length = cArr.length;
        int length2 = str.length();
        ArrayList arrayList = new ArrayList(length2);
        arrayList.add(0);
        for (int i5 = 1; i5 < length2; i5++) {
            if (str.charAt(i5) == ' ') {
                arrayList.add(Integer.valueOf(i5 + 1));
            }
        }
        int size = arrayList.size();
        int best = 0;
        for (int w = 0; w < size; w++) {
            int wordStart = (Integer) arrayList.get(w);
            int score = 0;
            int lastMatch = -1;
            int run = 0;
            for (int i = 0; i < length; i++) {
                // The search resumes just after the previous match, or at the current word start
                // when there was none. Adding length2 keeps pos inside the window [wordStart,
                // wordStart + length2), so the scan wraps through the whole name once.
                int pos = lastMatch >= 0 ? lastMatch + 1 : wordStart;
                if (pos < wordStart) {
                    pos += length2;
                }
                char c6 = cArr[i];
                // queryWordStart and queryWordEnd mark query characters that begin or end a query
                // word. They earn extra points when they line up with name word boundaries.
                boolean queryWordStart = i == 0 || cArr[i - 1] == ' ';
                boolean queryWordEnd = i == length - 1 || cArr[i + 1] == ' ';
                boolean matched = false;
                // Scan forward (wrapping around) for the next matching character
                while (pos < length2 + wordStart) {
                    int idx = pos % length2;
                    char cCharAt = str.charAt(idx);
                    // Matching is case-insensitive for ASCII letters only, by the 32 offset
                    // between upper and lower case.
                    if (c6 == cCharAt || ((c6 + 32 == cCharAt && c6 >= 'A' && c6 <= 'Z') || (c6 - 32 == cCharAt && c6 >= 'a' && cCharAt <= 'z'))) {
                        // +1 when a query word start lands on a name word start.
                        if (queryWordStart && (idx == 0 || str.charAt(idx - 1) == ' ')) {
                            score++;
                        }
                        // lastMatch is incremented before the comparison, so this tests whether
                        // the match directly follows the previous one. A run of consecutive
                        // matches scores 1, 2, 3 and so on, while a break scores 1 and restarts
                        // the run.
                        if (idx == ++lastMatch) {
                            run++;
                            score += run;
                        } else {
                            score++;
                            run = 1;
                        }
                        // A run of two or more that ends on a name word end earns its length
                        // again. Example: name "Rock FM" with query "rock" scores 1 (word start) +
                        // 1 + 2 + 3 + 4 (run) + 4 (word-end bonus) = 15 from start 0.
                        if (queryWordEnd && run > 1 && (idx == length2 - 1 || str.charAt(idx + 1) == ' ')) {
                            score += run;
                            run = 1;
                        }
                        lastMatch = idx;
                        matched = true;
                        break;
                    }
                    // An unmatched query space stops the scan at once instead of searching the
                    // rest of the name.
                    if (c6 == ' ') {
                        break;
                    }
                    pos++;
                }
                // An unmatched letter or digit clears lastMatch, so the next query character
                // searches again from the word start. Unmatched punctuation keeps the position.
                if (!matched && ((c6 >= 'A' && c6 <= 'Z') || (c6 >= 'a' && c6 <= 'z') || (c6 >= '0' && c6 <= '9'))) {
                    lastMatch = -1;
                }
            }
            if (score > best) {
                best = score;
            }
        }
        return best;
    }

    /**
     * Composites i5 (foreground) over i6 (background) with source-over alpha and returns an opaque
     * colour. Example: half-transparent black over opaque white gives about 127 per channel.
     */
    public static int blendColors(int i5, int i6) {
        int iRed = Color.red(i5);
        int iGreen = Color.green(i5);
        int iBlue = Color.blue(i5);
        float fAlpha = Color.alpha(i5) / 255.0f;
        int iRed2 = Color.red(i6);
        int iGreen2 = Color.green(i6);
        int iBlue2 = Color.blue(i6);
        float fAlpha2 = Color.alpha(i6) / 255.0f;
        float f6 = 1.0f - fAlpha;
        // f7 is the combined coverage of both layers. Dividing by it un-premultiplies the result.
        // When both inputs are fully transparent, f7 is 0, the 0/0 casts to 0, and the result is
        // black.
        float f7 = 1.0f - ((1.0f - fAlpha2) * f6);
        return Color.rgb((int) (iRed2 * fAlpha2 * f6 / f7 + iRed * fAlpha / f7), (int) (iGreen2 * fAlpha2 * f6 / f7 + iGreen * fAlpha / f7), (int) (iBlue2 * fAlpha2 * f6 / f7 + iBlue * fAlpha / f7));
    }

    /**
     * onAlarmScheduled reads false as the cue to open the full-screen intent settings.
     */
    public static boolean hasStorageAccess(Context context) {
        NotificationManagerCompat notificationManager = new NotificationManagerCompat(context);
        // Below API 29 the answer is true. API 29 to 33 compare
        // SystemApiHelper.checkFullScreenPermission with 0, and API 34 on asks
        // NotificationManagerCompat.Api34Impl.canUseFullScreenIntent.
        if (Build.VERSION.SDK_INT >= 29) {
            if (Build.VERSION.SDK_INT < 34) {
                return SystemApiHelper.checkFullScreenPermission(context) == 0;
            }
            return NotificationManagerCompat.Api34Impl.canUseFullScreenIntent(notificationManager.manager);
        }
        return true;
    }

    /**
     * Writes j5 big-endian into the fixed positions bArr[8..15], so the array needs at least 16
     * bytes, and bytes 0 to 7 are left untouched.
     */
    public static void writeLong(long j5, byte[] bArr) {
        bArr[8] = (byte) (j5 >>> 56);
        bArr[9] = (byte) (j5 >>> 48);
        bArr[10] = (byte) (j5 >>> 40);
        bArr[11] = (byte) (j5 >>> 32);
        bArr[12] = (byte) (j5 >>> 24);
        bArr[13] = (byte) (j5 >>> 16);
        bArr[14] = (byte) (j5 >>> 8);
        bArr[15] = (byte) j5;
    }

    /**
     * Deletes depth-first and stops at the first child that cannot be removed, returning false and
     * leaving the rest in place. Null or a missing path also gives false.
     */
    public static boolean deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            String[] strArrList = file.list();
            if (strArrList != null) {
                for (String str : strArrList) {
                    if (!deleteRecursively(new File(file, str))) {
                        return false;
                    }
                }
            }
            return file.delete();
        }
        if (file != null && file.isFile()) {
            return file.delete();
        }
        return false;
    }

    /**
     * z5 skips the now-playing text, so the station name becomes the title and the subtitle is
     * empty. j5 is the duration value stored in the metadata.
     */
    public static MediaMetadataCompat buildMediaMetadata(Service service, Station2 station2, boolean z5, long j5) {
        String str;
        String str2;
        String string;
        if (z5) {
            str = "";
            str2 = str;
        } else {
            // Index 0 is taken as the title and index 1 as the artist, following
            // splitArtistAndTitle's order.
            String[] strArrSplitArtistAndTitle = splitArtistAndTitle(station2.getDescriptionText());
            String str4 = strArrSplitArtistAndTitle[0];
            String str5 = strArrSplitArtistAndTitle[1];
            str2 = str4;
            str = str5;
        }
        boolean zIsBlank = isBlank(str2);
        boolean zIsBlank2 = isBlank(str);
        if (zIsBlank) {
            str2 = station2.name;
        }
        // The subtitle is the artist when there is one. If both parts are blank it is empty, and
        // if only the artist is blank it falls back to the station name.
        String str6 = zIsBlank2 ? zIsBlank ? "" : station2.name : str;
        // The album is the app name whenever either part is missing, and the station name only
        // when both title and artist are present. This avoids showing the station name twice.
        if (zIsBlank || zIsBlank2) {
            string = service.getString(R.string.app_name);
        } else {
            string = station2.name;
        }
        android.support.v4.media.d_2 builder = new android.support.v4.media.d_2();
        builder.c("android.media.metadata.ALBUM", string);
        builder.c("android.media.metadata.TITLE", str2);
        builder.c("android.media.metadata.DISPLAY_TITLE", str2);
        builder.c("android.media.metadata.DISPLAY_SUBTITLE", str6);
        builder.c("android.media.metadata.ARTIST", str6);
        builder.b(1L, "android.media.metadata.NUM_TRACKS");
        builder.b(j5, "android.media.metadata.DURATION");
        builder.a(station2.getCachedBitmap(service), "android.media.metadata.ALBUM_ART");
        return new MediaMetadataCompat(builder.a);
    }

    /**
     * Gives 32 uppercase hex characters, the random UUID without hyphens.
     */
    public static String randomId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    /**
     * Decodes the embedded X.509 SubjectPublicKeyInfo. A missing RSA provider becomes a
     * RuntimeException, and a malformed key becomes an IllegalArgumentException.
     */
    public static PublicKey loadPublicKey() {
        try {
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkWnAKEHQxpxveZRcCjT7v/uBxF6vKR8GIUPuk4YGU3wA6XYP4WdWg7ZpISjNfS7wBsc1CZodYb7bHPMjwTLG1sZkJecmP6/kfqSFVuafyslM7hUezxkmbY4TUGyDliCz4/7LkRIPs7nhKjqWF4igMx/9Ywua1dxm7jf1s6Vc4hb6eqggdmf1hbGnnhr+ZCTxNd1jLZbfirqCWAnzo8OXMphZmJ/V59n1zDF/aq/wfEsiLjWdKPT8nIX/XVEkJdLpJ+p15nKLD5PqcAJObaB2b9SVeWcNcde7lHgrIbXUwWIw+RHA0DVJgY65N0FGt+gIyFKNMHebQi57W7jmkCJThQIDAQAB", 0)));
        } catch (NoSuchAlgorithmException e6) {
            throw new RuntimeException(e6);
        } catch (InvalidKeySpecException e7) {
            throw new IllegalArgumentException(e7);
        }
    }

    /**
     * Maps the device brand to a list of auto-start or battery settings screens, keeping only
     * those that resolve. Brands outside the switch get an empty list.
     */
    public static ArrayList getAutoStartIntents(Context context) {
        char c6;
        Intent componentName;
        ArrayList arrayList = new ArrayList(3);
        String lowerCase = Build.BRAND.toLowerCase();
        switch (lowerCase) {
            case "asus":
                c6 = 3;
                break;
            case "xiaomi":
                c6 = 2;
                break;
            case "huawei":
                c6 = 1;
                break;
            case "honor":
                c6 = 4;
                break;
            case "samsung":
                c6 = 5;
                break;
            case "oneplus":
                c6 = 0;
                break;
            default:
                c6 = 65535;
                break;
        }
        switch (c6) {
            case 0:
                componentName = new Intent().setComponent(new ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"));
                break;
            case 1:
            case 4:
                componentName = new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
                break;
            case 2:
                componentName = new Intent().setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                break;
            case 3:
                componentName = new Intent().setComponent(new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.autostart.AutoStartActivity"));
                break;
            case 5:
                // For case 5, two candidates are listed up to API 27, and openAutoStartSettings
                // tries them in list order. Later API levels get no candidate.
                if (Build.VERSION.SDK_INT <= 27) {
                    arrayList.add(new Intent().setComponent(new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.battery.ui.BatteryActivity")));
                    componentName = new Intent().setComponent(new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"));
                    break;
                } else {
                    componentName = null;
                    break;
                }
            default:
                componentName = null;
                break;
        }
        if (componentName != null) {
            arrayList.add(componentName);
        }
        // Going backwards keeps indexes valid while intents with no matching activity are removed.
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            if (context.getPackageManager().resolveActivity((Intent) arrayList.get(size), 65536) == null) {
                arrayList.remove(size);
            }
        }
        return arrayList;
    }

    /**
     * Looks up a direct child of a document tree by display name. bool null accepts any child,
     * true accepts only directories and false accepts only non-directories. The first match is
     * returned, and null means no match or a failed query.
     */
    public static DocumentFile findChildDocument(Context context, DocumentFile documentFile, String str, Boolean bool) {
        String[] strArr = {"document_id", "_display_name", "mime_type"};
        Cursor cursorQuery = null;
        DocumentFile found = null;
        try {
            Uri uriBuildChildDocumentsUriUsingTree = DocumentsContract.buildChildDocumentsUriUsingTree(documentFile.uri, DocumentsContract.getDocumentId(documentFile.uri));
            cursorQuery = context.getContentResolver().query(uriBuildChildDocumentsUriUsingTree, strArr, null, null, null);
            if (cursorQuery != null) {
                // On an empty child list, getString on the unpositioned cursor throws, and the
                // catch turns that into null.
                cursorQuery.moveToFirst();
                do {
                    String string = cursorQuery.getString(1);
                    boolean zEquals = "vnd.android.document/directory".equals(cursorQuery.getString(2));
                    if (str.equals(string) && (bool == null || (bool.booleanValue() && zEquals) || (!bool.booleanValue() && !zEquals))) {
                        String string2 = cursorQuery.getString(0);
                        found = DocumentFile.fromDocumentUri(DocumentsContract.buildDocumentUriUsingTree(documentFile.uri, string2), context);
                        break;
                    }
                } while (cursorQuery.moveToNext());
            }
        } catch (Exception unused) {
            if (cursorQuery != null) {
                cursorQuery.close();
            }
            return null;
        } catch (Throwable th) {
            if (cursorQuery != null) {
                cursorQuery.close();
            }
            throw th;
        }
        // The cursor is closed on every path: the match path, the no-match path and both catch
        // blocks.
        if (cursorQuery != null) {
            cursorQuery.close();
        }
        return found;
    }

    /**
     * Produces comma-separated values with no spaces, such as {1, 2, 3} giving "1,2,3", which
     * parseIntList reads back. An empty array gives "".
     */
    public static String joinInts(int[] iArr) {
        StringBuilder sb = new StringBuilder();
        for (int i5 = 0; i5 < iArr.length; i5++) {
            if (i5 > 0) {
                sb.append(",");
            }
            sb.append(iArr[i5]);
        }
        return sb.toString();
    }

    /**
     * Reads npImage.png from the app's files directory on the first call only. Afterwards it
     * returns the cached bitmap, or null, without touching the disk while nowPlayingImageLoaded
     * stays true.
     */
    public static Bitmap loadNowPlayingImage(Context context) {
        if (!nowPlayingImageLoaded) {
            File file = new File(context.getFilesDir(), "npImage.png");
            if (file.exists()) {
                // The size argument 0 decodes at full size.
                nowPlayingImage = decodeSampledBitmap(file, 0);
            }
            nowPlayingImageLoaded = true;
        }
        return nowPlayingImage;
    }

    /**
     * Compares day-of-year values (field 6) only. The same day gives "today", the next gives
     * "tomorrow", and anything else gives calendar2's weekday name (field 7). Across a year end,
     * Dec 31 to Jan 1 is not caught as tomorrow and falls through to the weekday.
     */
    public static String formatDayLabel(Context context, Calendar calendar, Calendar calendar2) {
        if (calendar.get(6) == calendar2.get(6)) {
            return context.getString(R.string.day_today);
        }
        if (calendar.get(6) + 1 == calendar2.get(6)) {
            return context.getString(R.string.day_tomorrow);
        }
        switch (calendar2.get(7)) {
            case 1:
                return context.getString(R.string.day_sunday);
            case 2:
                return context.getString(R.string.day_monday);
            case 3:
                return context.getString(R.string.day_tuesday);
            case 4:
                return context.getString(R.string.day_wednesday);
            case 5:
                return context.getString(R.string.day_thursday);
            case 6:
                return context.getString(R.string.day_friday);
            case 7:
                return context.getString(R.string.day_saturday);
            default:
                return "";
        }
    }

    /**
     * Returns an AES/CBC cipher in mode 2 (decrypt) with PKCS7 padding. bArr must be a valid AES
     * key length.
     */
    public static Cipher createAesCipher(byte[] bArr, int i5, byte[] bArr2) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(bArr, "AES");
        // Only the first i5 bytes of bArr2 form the IV, and CBC needs 16 of them.
        IvParameterSpec ivParameterSpec = new IvParameterSpec(bArr2, 0, i5);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(2, secretKeySpec, ivParameterSpec);
        return cipher;
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order. It gives null
     * when there is none or when the interfaces cannot be listed.
     */
    public static String getLocalIpv4Address() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddressNextElement = inetAddresses.nextElement();
                    if (!inetAddressNextElement.isLoopbackAddress() && (inetAddressNextElement instanceof Inet4Address)) {
                        return inetAddressNextElement.getHostAddress();
                    }
                }
            }
            return null;
        } catch (SocketException unused) {
            return null;
        }
    }

    /**
     * Tries the SIM country, then the network country, then the device locale. Empty strings from
     * the telephony service count as missing.
     */
    public static String getCountryCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        String simCountryIso = telephonyManager.getSimCountryIso();
        if (isEmpty(simCountryIso)) {
            simCountryIso = telephonyManager.getNetworkCountryIso();
            if (isEmpty(simCountryIso)) {
                Configuration configuration = context.getResources().getConfiguration();
                // Above API 24, with at least one configured locale, the country comes from
                // org.conscrypt.a_2.k applied to the locale list. Otherwise the configuration's
                // single locale is used.
                return (Build.VERSION.SDK_INT <= 24 || configuration.getLocales().size() <= 0) ? configuration.locale.getCountry() : org.conscrypt.a_2.k(configuration.getLocales()).getCountry();
            }
            return simCountryIso;
        }
        return simCountryIso;
    }

    /**
     * Reverses joinInts. A blank or non-numeric entry throws NumberFormatException, and so does
     * "", so an empty array does not round-trip.
     */
    public static int[] parseIntList(String str) {
        String[] strArrSplit = str.split(",");
        int[] iArr = new int[strArrSplit.length];
        for (int i5 = 0; i5 < strArrSplit.length; i5++) {
            iArr[i5] = Integer.parseInt(strArrSplit[i5]);
        }
        return iArr;
    }

    /**
     * Always starts in KB and steps up by 1024 at most twice. The value is truncated to two
     * decimals rather than rounded. Examples: 1000 bytes give "0.97 KB" and 1572864 bytes give
     * "1.5 MB".
     */
    public static String formatFileSize(long j5) {
        double d6 = j5 / 1024.0d;
        String strK = "KB";
        if (d6 > 1024.0d) {
            d6 /= 1024.0d;
            strK = "MB";
        }
        if (d6 > 1024.0d) {
            d6 /= 1024.0d;
            strK = "GB";
        }
        return (((int) (d6 * 100.0d)) / 100.0d) + " " + strK;
    }

    /**
     * Index 0 reads the base key "npBgCustomColor" with i5 as the default. Any other index reads
     * the key returned by w1_2.d for that index, with -1 (opaque white) as the default.
     */
    public static int getNowPlayingBackgroundColor(Context context, int i5) {
        DeviceProtectedPreferences deviceProtectedPreferences = Prefs.get(context);
        int iD = deviceProtectedPreferences.prefs.getInt("npBgCustomColorIndex", 0);
        String str = iD != 0 ? w1_2.d(iD, "npBgCustomColor") : "npBgCustomColor";
        int i6 = iD != 0 ? -1 : i5;
        return deviceProtectedPreferences.prefs.getInt(str, i6);
    }
}
