/*
 * Single-callback listener for replacement of the whole favourites list.
 */
package listener;

/** On StationRepository.importQueue: told (RefreshTask 1) that the favourites were replaced, by an import or a sync. */
public interface QueueListener {
    void onQueueChanged();
}
