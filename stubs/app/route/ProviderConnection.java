// Stand-in for a mediarouter provider connection (renamed) whose replies app.ui.DispatchHandler
// type 7 matches to pendingCallbacks (request id -> ControllerRequest).
package app.route;

import android.util.SparseArray;

public final class ProviderConnection {
    public final SparseArray<ControllerRequest> pendingCallbacks = new SparseArray<>();
}
