// Stand-in for androidx.work.impl.WorkerWrapper (renamed): workSpec = the work it runs.
package app.jobs;

public final class JobRunner {
    public final app.work.WorkIds.WorkSpec workSpec;

    public JobRunner(app.work.WorkIds.WorkSpec workSpec) {
        this.workSpec = workSpec;
    }
}
