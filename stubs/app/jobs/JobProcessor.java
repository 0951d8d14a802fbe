// Stand-in for androidx.work.impl.Processor (renamed): the work being run by spec id, and the
// execution listeners (worker.StateNotifier holds both) told when one ends.
package app.jobs;

import android.support.v4.media.session.z_2;

import androidx.work.StartStopToken;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.model.WorkSpec;

public final class JobProcessor extends worker.StateNotifier {
    public static final String TAG = "WM-Processor";

    @Override
    public WorkerWrapper findRunner(String workSpecId) {
        return (WorkerWrapper) super.findRunner(workSpecId);
    }

    @Override
    public WorkerWrapper removeRunner(String workSpecId) {
        return (WorkerWrapper) super.removeRunner(workSpecId);
    }

    /** startWork: false when that work already runs. */
    public boolean startWork(StartStopToken token, z_2 runtimeExtras) {
        synchronized (lock) {
            String id = token.id.workSpecId;
            if (runners.containsKey(id)) return false;
            runners.put(id, new WorkerWrapper(new WorkSpec(id, token.id.generation)));
            return true;
        }
    }
}
