/*
 * Callbacks for catalogue updates and finished syncs.
 */
package player;

/** Told that the station catalogue was updated and that a sync finished. */
public interface DatabaseListener {
    void onCatalogUpdated();

    void onSyncFinished();
}
