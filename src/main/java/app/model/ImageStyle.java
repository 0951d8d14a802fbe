/*
 * Describes how to fetch a station's now-playing text and performs the fetch. fetchNowPlaying
 * chooses by type: 0 sends no request, 1 scrapes an HTML status page through parseNowPlaying, 4
 * reads ICY metadata interleaved with the audio stream, and 2 and 3 read a text body and cut the
 * track out with extractTrack, using the style's own markers or fixed attribute markers.
 * extractTrack uses redactBetween so markers can hold [R*] wildcards. Failures end in null, not
 * exceptions.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import app.media.effects.StringUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImageStyle implements Parcelable {
    /**
     * Type 0, so fetchNowPlaying sends no request for it.
     */
    public static final ImageStyle EMPTY = new ImageStyle((short)0);
    public static final Parcelable.Creator<ImageStyle> CREATOR = new StationCreator(5);
    public String userAgent;
    public String url;
    public short type;
    public String titleStart;
    public String titleEnd;
    public String artistStart;
    public String artistEnd;
    /**
     * Only the short constructor sets this; fetchNowPlaying unboxes it for types besides 0, 1 and
     * 4, where null ends in a null result.
     */
    public Boolean readAllLines;
    public ImageStyle(short type) {
        this.readAllLines = Boolean.TRUE;
        this.type = type;
    }

    public ImageStyle() {}

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The reader must take the fields in this same order; readAllLines is not written.
        dest.writeString(this.userAgent);
        dest.writeString(this.url);
        dest.writeInt(this.type);
        dest.writeString(this.titleStart);
        dest.writeString(this.titleEnd);
        dest.writeString(this.artistStart);
        dest.writeString(this.artistEnd);
    }

    // Replaces the text between each pair of consecutive markers with "[R*]"
    public static String redactBetween(String str, String[] markers) {
        // Example: "a<x>12</x>b" with markers "<x>", "</x>" gives start 4, section "12", result
        // "a<x>[R*]</x>b". A single marker runs no pass; replace swaps every copy of the section
        // in the string; a closing marker not found makes substring throw, which callers catch.
        for (int i = 1; i < markers.length; i++) {
            int firstMarker = str.indexOf(markers[i - 1]);
            int start = firstMarker + markers[i - 1].length();
            String redactedSection = str.substring(start, str.indexOf(markers[i], start));
            str = str.replace(redactedSection, "[R*]");
        }
        return str;
    }

    /**
     * After "Current Song:" (13 chars) it takes the text behind the next mdata"> up to </td>, or,
     * lacking that tag, the text inside the next <b>...</b> minus "Now On Air:"; else after
     * "Currently playing:" the text behind mstats"> up to </td>. Matches at index 0 are skipped by
     * the > 0 tests; no match or any exception, null input included, gives null.
     */
    public static String parseNowPlaying(String str) {
        String nowPlaying;
        try {
            int start = str.indexOf("Current Song:");
            int end;
            if (start > 0) {
                start += 13;
                end = str.indexOf("mdata\">", start);
                if (end <= 0) {
                    end = str.indexOf("<b>", start);
                    if (end > 0) {
                        // A missing </b> gives -1, below end + 3, so the text runs to the end of
                        // the string; the </td> tests in the other branches work the same way.
                        nowPlaying = (end + 3 > str.indexOf("</b>", end + 3) ? str.substring(end + 3) : str.substring(end + 3, str.indexOf("</b>", end + 3)))
                                .replace("Now On Air:", "");
                        return nowPlaying;
                    }
                } else {
                    nowPlaying = end + 7 > str.indexOf("</td>", end + 7) ? str.substring(end + 7) : str.substring(end + 7, str.indexOf("</td>", end + 7));
                    return nowPlaying;
                }
            } else if ((start = str.indexOf("Currently playing:")) > 0) {
                end = str.indexOf("mstats\">", start + 18);
                if (end > 0) {
                    nowPlaying = end + 8 < str.indexOf("</td>", end + 8) ? str.substring(end + 8, str.indexOf("</td>", end + 8)) : str.substring(end + 8);
                    return nowPlaying;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Each marker is split on the literal [R*] and the input text between its parts becomes [R*],
     * so the marker then matches exactly. Example: before id="[R*]"> turns id="17">Song into
     * id="[R*]">Song, and the title found is Song. A marker without [R*] leaves the text as it is;
     * title and artist each redact the original input.
     */
    public static String extractTrack(String str, String before, String after, String beforeArtist, String afterArtist) {
        try {
            String titleSource = redactBetween(str, before.split("\\[R\\*]"));
            titleSource = redactBetween(titleSource, after.split("\\[R\\*]"));
            String title = "";
            // Empty before: the whole text is the title. Before not found: empty title, so null.
            // Empty after: text to the end; after not found: substring throws, so null.
            if (!StringUtils.isEmpty(before)) {
                int index = titleSource.indexOf(before);
                if (index >= 0) {
                    index += before.length();
                    if (StringUtils.isEmpty(after)) {
                        title = titleSource.substring(index).trim();
                    } else {
                        title = titleSource.substring(index, titleSource.indexOf(after, index)).trim();
                    }
                } else {
                    title = "";
                }
            } else {
                title = titleSource.trim();
            }
            String artistSource = redactBetween(str, beforeArtist.split("\\[R\\*]"));
            artistSource = redactBetween(artistSource, afterArtist.split("\\[R\\*]"));
            int i;
            String artist = "";
            // An empty afterArtist matches at i, so the artist stays empty and only the title is
            // returned.
            if (!StringUtils.isBlank(title) && (!StringUtils.isEmpty(beforeArtist) || !StringUtils.isEmpty(afterArtist))) {
                i = artistSource.indexOf(beforeArtist);
                if (i >= 0) {
                    i += beforeArtist.length();
                    artist = artistSource.substring(i, artistSource.indexOf(afterArtist, i)).trim();
                }
            }

            // Artist "A" and title "T" give "A - T"; a blank title gives null.
            if (!StringUtils.isBlank(title)) {
                if (StringUtils.isBlank(artist)) {
                    return title.replace(System.getProperty("line.separator"), " - ");
                } else {
                    return artist + " - " + title;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Blocking network I/O on the calling thread. [TIME_NOW] in the URL becomes the current epoch
     * milliseconds, so each request URL differs; type 1 sends a browser User-Agent, type 3 an
     * empty one, other types the style's own.
     */
    public static String fetchNowPlaying(ImageStyle style) {
        URL url;
        HttpURLConnection connection;
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;

        String innerStr = null;
        StringBuilder buffer;
        String line;
        String line2;
        // Serves as the connect timeout in seconds and as the number of empty ICY metadata blocks
        // allowed.
        int mpCount = 10;
        int duration = 10000;
        if (style.type != 0) {
            try {
                url = new URL(style.url.replace("[TIME_NOW]", String.valueOf(System.currentTimeMillis())));
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setInstanceFollowRedirects(true);
                connection.setRequestProperty("User-Agent", style.type == 1 ? "Mozilla/5.0" : style.type != 3 ? style.userAgent : "");
                // A single blocking read gives up after 10 s; the reading loops also check their
                // 10 s limit between lines.
                connection.setConnectTimeout(mpCount * 1000);
                connection.setReadTimeout(duration);
                if (style.type == 4) {
                    // An ICY server then interleaves metadata into the audio and states the
                    // interval in the icy-metaint header.
                    connection.setRequestProperty("Icy-MetaData", "1");
                }
                inputStream = connection.getInputStream();

                if (style.type == 1) {
                    inputStreamReader = new InputStreamReader(inputStream);
                    bufferedReader = new BufferedReader(inputStreamReader);

                    // If the stream ends before a doctype line, or the loop times out, the inner
                    // catch keeps line as the first line read; a null first line makes
                    // parseNowPlaying return null.
                    line = bufferedReader.readLine();
                    try {
                        // An XHTML page within the first three lines is read as a whole
                        if (line.contains("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">")
                                || bufferedReader.readLine().contains("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">")
                                || bufferedReader.readLine().contains("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">")) {
                            buffer = new StringBuilder();
                            long startTime = SystemClock.elapsedRealtime();
                            while ((line2 = bufferedReader.readLine()) != null) {
                                if (SystemClock.elapsedRealtime() - startTime > duration) {
                                    // Прерываем по таймауту
                                    throw new Exception();
                                }
                                buffer.append(line2);
                            }
                            line = buffer.toString();
                        }
                    } catch (Exception ignored) {
                    }

                    innerStr = parseNowPlaying(line);
                } else if (style.type == 4) {
                    String metaIntStr = connection.getHeaderField("icy-metaint");
                    if (metaIntStr != null) {
                        int metaInt = Integer.parseInt(metaIntStr);
                        if (metaInt > 0) {
                            int offset = 0;
                            int mdLen = 0;
                            // metaPos is the absolute stream position of the next length byte;
                            // offset counts the bytes read before the current chunk.
                            int metaPos = metaInt;
                            int j;
                            byte[] buf = new byte[4096];
                            try (ByteArrayOutputStream audio = new ByteArrayOutputStream()) {
                                while (true) {
                                    j = inputStream.read(buf, 0, buf.length);
                                    if (j <= 0)
                                        break;
                                    // Only the bytes from the current metadata position on are kept
                                    int from = Math.max(0, Math.min(j, metaPos - offset));
                                    audio.write(buf, from, j - from);
                                    // Example, with 4096-byte reads and metaInt 16000: the chunk
                                    // at offset 12288 holds the length byte at index 3712 and is
                                    // kept from there; a length byte of 2 gives mdLen 32, and
                                    // offset 16384 reaches 16000 + 1 + 32 = 16033, so parsing
                                    // starts.
                                    if (mdLen == 0 && (offset + j) > metaPos) {
                                        // The length byte gives the metadata size in blocks of 16 bytes
                                        mdLen = (buf[metaPos - offset] & 0xff) * 16;
                                        if (mdLen == 0) {
                                            mpCount--;
                                            if (mpCount == 0)
                                                break;
                                            // No metadata this time: the next length byte comes
                                            // metaInt audio bytes after this one, and the bytes
                                            // kept so far are dropped.
                                            metaPos += metaInt + 1;
                                            audio.reset();
                                        }
                                    }
                                    offset += j;
                                    if (offset >= (metaPos + 1) + mdLen) {
                                        // Only reachable when, after a zero length byte, the next
                                        // length byte already lies inside the bytes read; it ends
                                        // in null.
                                        if (mdLen == 0)
                                            throw new Exception("");
                                        // The buffer starts at the length byte, followed by the
                                        // mdLen metadata bytes.
                                        innerStr = StringUtils.parseIcyStreamTitle(1, mdLen, audio.toByteArray());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    inputStreamReader = new InputStreamReader(inputStream);
                    bufferedReader = new BufferedReader(inputStreamReader);
                    if (style.readAllLines) {
                        buffer = new StringBuilder();
                        long beforeCount = SystemClock.elapsedRealtime();
                        while ((line = bufferedReader.readLine()) != null) {
                            if (SystemClock.elapsedRealtime() - beforeCount > duration) {
                                throw new Exception();
                            }
                            buffer.append(line);
                        }
                        line = buffer.toString();
                    } else {
                        line = bufferedReader.readLine();
                    }

                    if (style.type == 2) {
                        innerStr = extractTrack(line, style.titleStart, style.titleEnd, style.artistStart, style.artistEnd);
                    } else if (style.type == 3) {
                        innerStr = extractTrack(line, "Song title=\"", "\"", "Artist name=\"", "\"");
                    }
                }
            } catch (Exception exception) {
                // Bad URL, HTTP error, timeout or parse error all give null.
                innerStr = null;
            } finally {
                if (bufferedReader != null)
                    try {
                        bufferedReader.close();
                    } catch (Exception ignored) {
                    }
                if (inputStreamReader != null)
                    try {
                        inputStreamReader.close();
                    } catch (Exception ignored) {
                    }
                if (inputStream != null)
                    try {
                        inputStream.close();
                    } catch (Exception ignored) {
                    }
            }
        }
        String strResult = innerStr;
        try {
            // Decodes literal \\uXXXX escapes left in the text
            if (strResult != null)
                for (int i = strResult.indexOf("\\u"); i > -1 && i <= strResult.length() - 6; i = strResult.indexOf("\\u"))
                    strResult = strResult.substring(0, i) + (char) Integer.parseInt(strResult.substring(i + 2, i + 6), 16) + strResult.substring(i + 6);
        } catch (Exception ignored) {
        }
        return strResult;
    }
}
