// Stand-in for a mediarouter provider connection (renamed) whose replies app.ui.DispatchHandler
// type 7 matches to pendingCallbacks (request id -> MediaRouter.ControlRequestCallback).
package app.route;

import android.util.SparseArray;

public final class ProviderConnection {
    public final SparseArray<androidx.mediarouter.media.MediaRouter.ControlRequestCallback> pendingCallbacks = new SparseArray<>();
}
