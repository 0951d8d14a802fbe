// Stand-in for androidx.work.impl.Scheduler: cancel = stop tracking a spec, schedule = take
// enqueued specs.
package androidx.work.impl;

import java.util.List;

public interface Scheduler {
    void cancel(String workSpecId);

    void schedule(List<String> workSpecIds);
}
