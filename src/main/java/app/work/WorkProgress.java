/*
 * Pairs a work spec id with its progress Data; only progress is null-checked, so the id may be
 * null.
 */
package app.work;

import checks.Preconditions;

import androidx.work.Data;

public final class WorkProgress {
    public final String workSpecId;
    public final Data progress;

    public WorkProgress(String workSpecId, Data progress) {
        Preconditions.checkNotNullParameter(progress, "progress");
        this.workSpecId = workSpecId;
        this.progress = progress;
    }
}
