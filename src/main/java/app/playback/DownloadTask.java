/*
 * A mutable holder filled in as a server answer is read; entries starts empty with room for one
 * stream.
 */
package app.playback;

import java.io.File;
import java.util.ArrayList;

import app.model.AudioInfo;

/**
 * A user station sent by the server: guid (url), name (localPath), streams (entries), website
 * (text), version (status), image version (retries), whether the answer carried its image
 * (loading) and the image saved to a temporary file (file, null when the server has none).
 */
public final class DownloadTask {
    public String url;
    public String localPath;
    public final ArrayList<AudioInfo> entries = new ArrayList<>(1);
    public String text;
    public int status;
    public int retries;
    public boolean loading;
    public File file;
}
