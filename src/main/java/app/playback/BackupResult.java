/*
 * Plain counters that restoreBackup fills. importedCount adds added and updated, while getCount
 * and getRestoredTotal both return total, which also counts restored settings entries.
 */
package app.playback;

/**
 * What restoring a backup file did: stations and list entries added, user stations updated, and
 * the sections restored.
 */
public final class BackupResult {
    public int added, updated, total, restoredCount;

    /** Entries added to the lists or updated. */
    public final int importedCount() {
        return added + updated;
    }

    public final int getCount() {
        return total;
    }

    public final int getRestoredTotal() {
        return total;
    }
}
