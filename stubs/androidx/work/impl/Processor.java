// Stand-in for androidx.work.impl.Processor: lock guards listeners (the execution listeners, told
// when a piece of work ends) and the work being run by spec id.
package androidx.work.impl;

import android.support.v4.media.session.z_2;

import androidx.work.StartStopToken;
import androidx.work.impl.model.WorkSpec;

import java.util.ArrayList;
import java.util.HashMap;

public final class Processor {
    public static final String TAG = "WM-Processor";

    public final Object lock = new Object();
    public final ArrayList listeners = new ArrayList();
    private final HashMap<String, WorkerWrapper> runners = new HashMap<>();

    public WorkerWrapper findRunner(String workSpecId) {
        synchronized (lock) {
            return runners.get(workSpecId);
        }
    }

    public WorkerWrapper removeRunner(String workSpecId) {
        synchronized (lock) {
            return runners.remove(workSpecId);
        }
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
