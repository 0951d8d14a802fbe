// Stand-in for androidx.work.impl.WorkManagerImpl as android.support.v4.media.a_2.c cancels work
// through it: database = its store, processor = the running work.
package androidx.work.impl;

public final class WorkManagerImpl {
    public final WorkDatabase database;
    public final Processor processor;

    public WorkManagerImpl(WorkDatabase database, Processor processor) {
        this.database = database;
        this.processor = processor;
    }

    /** cancelWorkById: marks the spec cancelled (state 5) and stops it if it runs. */
    public void cancel(String workSpecId) {
        database.t().setState(5, workSpecId);
        processor.removeRunner(workSpecId);
    }
}
