// Stand-in for androidx.work.impl.ExecutionListener (renamed; app.jobs.JobListener is the same).
package worker;

import app.work.WorkGenerationalId;

public interface StateListener {
    void onExecuted(WorkGenerationalId id, boolean needsReschedule);
}
