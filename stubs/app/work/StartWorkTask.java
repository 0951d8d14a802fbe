// Stand-in for androidx.work.impl.utils.StartWorkRunnable (renamed): processor = where the work
// starts (app.ui2.TaskRunnable kind 6 runs it).
package app.work;

import androidx.work.impl.Processor;

public final class StartWorkTask {
    public final Processor processor;

    public StartWorkTask(Processor processor) {
        this.processor = processor;
    }
}
