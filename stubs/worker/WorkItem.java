// Stand-in for androidx.work.StartStopToken (renamed; app.jobs.JobToken is the same): id = the work.
package worker;

import app.work.WorkGenerationalId;

public class WorkItem {
    public final WorkGenerationalId id;

    public WorkItem(WorkGenerationalId id) {
        this.id = id;
    }
}
