// Stand-in for androidx.work.impl.WorkerWrapper (renamed): workSpec = the work it runs.
package app.jobs;

public final class JobRunner {
    public final androidx.work.impl.model.WorkSpec workSpec;

    public JobRunner(androidx.work.impl.model.WorkSpec workSpec) {
        this.workSpec = workSpec;
    }
}
