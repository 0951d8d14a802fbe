package player;

/** Told of changes to the station catalogue, the sync and the station images. */
public interface DatabaseListener {
    void onDatabaseUpdated();

    void onCatalogUpdated();

    void onSyncFinished();

    void onStationImagesChanged(int[] stationIds);
}
