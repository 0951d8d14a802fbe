/*
 * Models entries found while scanning storage for audio: each entry is either a file with a
 * supported extension or a folder, and kind 0 marks a folder. scanFiles walks one directory level
 * and appends entries to a list the caller owns. A folder whose name is already in that list is
 * merged into the existing entry, which keeps the newest modification time. The other methods
 * build display text from an entry's name, size and kind.
 */
package app.model;

import android.content.Context;

import app.R;
import app.media.effects.StringUtils;
import app.tasks.TextJoiner;

import java.io.File;
import java.util.ArrayList;

public final class AudioFile {
    public final File file;
    public final String name;
    public final long size;
    public final int kind;
    /**
     * This field is not final because scanFiles raises it when a later directory with the same
     * folder name is newer.
     */
    public long lastModified;

    public static final String[] supportedExtensions = new String[]{"mp3", "aac", "m4a", "opus", "ogg", "wav", "flac"};

    public AudioFile(final File file, String name, final long size, final long lastModified, final int kind) {
        this.file = file;
        this.name = name;
        this.size = size;
        this.lastModified = lastModified;
        this.kind = kind;
    }

    /**
     * Only the direct children of file are scanned, and the return value is the number of entries
     * added; a null listing, as for a non-directory or an unreadable path, adds nothing and
     * returns 0.
     */
    public static int scanFiles(final ArrayList<AudioFile> destination, final File file, final int kind) {
        int audioFilesCount = 0;
        final File[] listFiles = file.listFiles();
        if (listFiles != null) {
            destination.ensureCapacity(destination.size() + listFiles.length);
            for (final File currentFile : listFiles) {
                final boolean isFile = !currentFile.isDirectory();
                if (isFile) {
                    // The +1 moves past the dot, so a path with no dot gives 0 and a trailing dot
                    // gives the path length, and both cases are skipped; for /music/Song.MP3 the
                    // extension becomes mp3 and matches.
                    final int dotIndex = currentFile.getAbsolutePath().lastIndexOf('.') + 1;
                    if (dotIndex > 0 && dotIndex < currentFile.getAbsolutePath().length()) {
                        final String extension = currentFile.getAbsolutePath().substring(dotIndex).toLowerCase();
                        for (final String supportedExtension : AudioFile.supportedExtensions) {
                            if (supportedExtension.equals(extension)) {
                                destination.add(new AudioFile(currentFile.getAbsoluteFile(), currentFile.getName(), currentFile.length(), currentFile.lastModified(), kind));
                                ++audioFilesCount;
                                break;
                            }
                        }
                    }
                } else {
                    final String folderName = currentFile.getName();
                    if (!StringUtils.isBlank(folderName)) {
                        final long lastModified = currentFile.lastModified();
                        boolean isFolderAdded = false;
                        // A folder name that is already in the list, for example from an earlier
                        // scan into the same list, is merged into that entry and is not counted
                        // again.
                        for (final AudioFile audioFile : destination) {
                            if (audioFile.isFolder() && folderName.equals(audioFile.name)) {
                                if (lastModified > audioFile.lastModified) {
                                    audioFile.lastModified = lastModified;
                                }
                                isFolderAdded = true;
                                break;
                            }
                        }
                        if (!isFolderAdded) {
                            destination.add(new AudioFile(currentFile.getAbsoluteFile(), folderName, 0, lastModified, 0));
                            ++audioFilesCount;
                        }
                    }
                }
            }
        }
        return audioFilesCount;
    }

    public final String getSubtitle(final Context context) {
        String subtitle = "";
        if (!this.isFolder()) {
            final String sizeText = StringUtils.formatFileSize(this.size);
            final String fileTypeFormat = " \u2022 ";
            String kindText = "";
            // Kinds other than 1, 2 and 3 leave the label empty, so the subtitle ends with the
            // separator.
            switch (this.kind) {
                case 1: {
                    kindText = context.getString(R.string.audio_file_kind_external);
                    break;
                }
                case 2: {
                    kindText = context.getString(R.string.audio_file_kind_import);
                    break;
                }
                case 3: {
                    kindText = context.getString(R.string.audio_file_kind_shared);
                    break;
                }
            }
            subtitle = TextJoiner.concat3(sizeText, fileTypeFormat, kindText);
        }
        return subtitle;
    }

    public final String getExtension() {
        if (this.isFolder()) {
            return "";
        }
        final int dotIndex = this.name.lastIndexOf('.');
        // The result keeps its dot and is lower-cased, so Track.FLAC gives .flac; a name with no
        // dot, only a leading dot or a trailing dot gives an empty string.
        return (dotIndex > 0 && dotIndex + 1 < this.name.length()) ? this.name.substring(dotIndex).toLowerCase() : "";
    }

    public final String getUpperCaseExtension() {
        if (this.isFolder()) {
            return "";
        }
        final int dotIndex = this.name.lastIndexOf('.');
        // Unlike getExtension, this drops the dot, upper-cases the result and returns null instead
        // of an empty string when there is no usable extension; Track.flac gives FLAC.
        return (dotIndex > 0 && dotIndex + 1 < this.name.length()) ? this.name.substring(dotIndex + 1).toUpperCase() : null;
    }

    public final String getNameWithoutExtension() {
        if (this.isFolder()) {
            return this.name;
        }
        final int dotIndex = this.name.lastIndexOf('.');
        // The result is null when the name has no dot or its last dot is at index 0; a.b.mp3 gives
        // a.b.
        return (dotIndex > 0) ? this.name.substring(0, dotIndex) : null;
    }

    public final boolean isFolder() {
        return this.kind == 0;
    }
}
