// Stand-in for androidx.work.StartStopToken: id = the work.
package androidx.work;

import app.work.WorkGenerationalId;

public final class StartStopToken {
    public final WorkGenerationalId id;

    public StartStopToken(WorkGenerationalId id) {
        this.id = id;
    }
}
