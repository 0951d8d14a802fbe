// Stand-in for androidx.work.impl.utils.SerialExecutorImpl's hand-over (obfuscated): app.ui.TaskRunner
// runs a task and then release() starts the next queued one, so tasks run one at a time.
package storage;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class ScopedLock implements Executor {
    final Executor executor;
    final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    Runnable active;

    public ScopedLock(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable command) {
        tasks.add(command);
        if (active == null) release();
    }

    /** scheduleNext */
    public synchronized void release() {
        active = tasks.poll();
        if (active != null) executor.execute(active);
    }
}
