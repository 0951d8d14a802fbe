/*
 * One callback given a context; listeners read the sync state themselves.
 */
package app.service;

import android.content.Context;

/** Told when an account sync starts or ends (StationSync.syncing changes). */
public interface ServiceCallback {
    void onSyncStatusChanged(Context context);
}
