/*
 * One class serves both halves of the job. Kind 0 clears storage on the worker and then posts
 * itself as kind 1 to the main handler, which refreshes the screens.
 */
package app.playback;

import android.content.Context;

import app.ui2.TitlesCollectionFragment;

/**
 * Empties the titles collection on the worker thread, then reloads the open collection screens.
 */
public final class ClearCollectionTask implements Runnable {
    public final CollectionRepository repository;
    public final Context context;
    public final int kind;

    public ClearCollectionTask(CollectionRepository repository, Context context, int kind) {
        this.repository = repository;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            // The rows go first, then the cached tree is emptied and saved, so the screens
            // reloaded afterwards find nothing.
            repository.database.database.delete("Collection", null, null);
            repository.cache.root.children.clear();
            repository.cache.save(context);
            repository.mainHandler.post(new ClearCollectionTask(repository, context, 1));
            return;
        }
        // Any kind other than 0 ends up here.
        for (TitlesCollectionFragment fragment : CollectionRepository.refreshListeners) {
            fragment.reloadItems();
        }
    }
}
