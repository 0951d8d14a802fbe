// Stand-in for androidx.work.impl.WorkManagerImpl as android.support.v4.media.a_2.c cancels work
// through it (renamed): database = its store, processor = the running work.
package worker;

import androidx.work.impl.WorkDatabase;

public final class WorkRunner {
    public final WorkDatabase database;
    public final androidx.work.impl.Processor processor;

    public WorkRunner(WorkDatabase database, androidx.work.impl.Processor processor) {
        this.database = database;
        this.processor = processor;
    }

    /** cancelWorkById: marks the spec cancelled (state 5) and stops it if it runs. */
    public void cancel(String workSpecId) {
        database.t().setState(5, workSpecId);
        processor.removeRunner(workSpecId);
    }
}
