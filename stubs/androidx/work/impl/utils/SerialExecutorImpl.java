// Stand-in for androidx.work.impl.utils.SerialExecutorImpl: app.ui.TaskRunner (case 19, its Task)
// runs a task and then scheduleNext() starts the next queued one, so tasks run one at a time.
package androidx.work.impl.utils;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class SerialExecutorImpl implements Executor {
    final Executor executor;
    final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    Runnable active;

    public SerialExecutorImpl(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable command) {
        tasks.add(command);
        if (active == null) scheduleNext();
    }

    public synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) executor.execute(active);
    }
}
