// Stand-in for androidx.work.impl.Scheduler (renamed): onWorkIdChanged = cancel, schedule = take
// enqueued specs.
package app.worker;

import java.util.List;

public interface WorkCallback {
    void onWorkIdChanged(String workSpecId);

    void schedule(List<String> workSpecIds);
}
