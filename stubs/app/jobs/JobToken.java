// Stand-in for androidx.work.StartStopToken (renamed); worker.WorkItem holds it.
package app.jobs;

import app.work.WorkGenerationalId;

public final class JobToken extends worker.WorkItem {
    public JobToken(WorkGenerationalId id) {
        super(id);
    }
}
