/*
 * Receives notice of a compressed asset, and typed messages with serializable extras.
 */
package app.tasks;

import java.io.Serializable;

public interface ResultCallback {
    void onCompressed();
    void onMessage(int message_type, Serializable extra_data);
}
