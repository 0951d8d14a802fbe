// Stand-in for androidx.work.impl.utils.StartWorkRunnable (renamed): processor = where the work
// starts (app.ui2.TaskRunnable kind 6 runs it).
package app.work;

import app.jobs.JobProcessor;

public final class StartWorkTask {
    public final JobProcessor processor;

    public StartWorkTask(JobProcessor processor) {
        this.processor = processor;
    }
}
