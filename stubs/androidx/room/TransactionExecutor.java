// Stand-in for androidx.room.TransactionExecutor: app.ui.TaskRunner (case 2, the lambda its execute
// queues) runs a task and then scheduleNext() starts the next queued one, so transactions run one
// at a time, queued as WorkManager's SerialExecutorImpl stand-in queues them.
package androidx.room;

import java.util.concurrent.Executor;

import androidx.work.impl.utils.SerialExecutorImpl;

public final class TransactionExecutor extends SerialExecutorImpl {
    public TransactionExecutor(Executor executor) {
        super(executor);
    }
}
