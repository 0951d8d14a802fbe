package app.work;

import checks.Preconditions;

import work.WorkData;

/**
 * Pairs a work spec id with its progress data; only the progress is checked for null.
 */
public final class WorkProgress {
    public final String workSpecId;
    public final WorkData progress;

    public WorkProgress(String workSpecId, WorkData progress) {
        Preconditions.checkNotNullParameter(progress, "progress");
        this.workSpecId = workSpecId;
        this.progress = progress;
    }
}
