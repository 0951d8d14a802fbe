// Stand-in for androidx.work.impl.Processor's bookkeeping (renamed; app.jobs.JobProcessor adds the
// starting of work): lock guards listeners (the execution listeners) and the runners by spec id.
package worker;

import java.util.ArrayList;
import java.util.HashMap;

public class StateNotifier {
    public final Object lock = new Object();
    public final ArrayList listeners = new ArrayList();
    protected final HashMap<String, Object> runners = new HashMap<>();

    public Object findRunner(String workSpecId) {
        synchronized (lock) {
            return runners.get(workSpecId);
        }
    }

    public Object removeRunner(String workSpecId) {
        synchronized (lock) {
            return runners.remove(workSpecId);
        }
    }
}
