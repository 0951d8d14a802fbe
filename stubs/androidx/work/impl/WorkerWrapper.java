// Stand-in for androidx.work.impl.WorkerWrapper: workSpec = the work it runs.
package androidx.work.impl;

import androidx.work.impl.model.WorkSpec;

public final class WorkerWrapper {
    public final WorkSpec workSpec;

    public WorkerWrapper(WorkSpec workSpec) {
        this.workSpec = workSpec;
    }
}
