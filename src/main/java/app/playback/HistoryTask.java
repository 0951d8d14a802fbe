/*
 * Must run on the main thread, because it updates views of the registered history screens.
 */
package app.playback;

import android.view.View;

import app.ui2.TitlesHistoryFragment;

import com.solnera.vradio.R;

/**
 * Shows a newly stored title in the open history screens (main thread).
 */
public final class HistoryTask implements Runnable {
    public final CollectionRepository repository;
    public final int kind;

    public HistoryTask(CollectionRepository repository, int kind) {
        this.repository = repository;
        this.kind = kind;
    }

    @Override
    public final void run() {
        for (Object item : CollectionRepository.pendingTitles) {
            TitlesHistoryFragment fragment = (TitlesHistoryFragment) item;
            View view = fragment.view;
            // A fragment whose view is gone is skipped; showDay gets the view's context and its
            // date view.
            if (view != null) {
                fragment.showDay(view.getContext(), view.findViewById(R.id.history_date));
            }
        }
    }
}
