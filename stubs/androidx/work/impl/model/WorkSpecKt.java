// Stand-in for androidx.work.impl.model.WorkSpecKt: generationalId = the id of a work spec.
package androidx.work.impl.model;

import app.work.WorkGenerationalId;

public final class WorkSpecKt {
    public static WorkGenerationalId generationalId(WorkSpec spec) {
        return new WorkGenerationalId(spec.id, spec.generation);
    }
}
