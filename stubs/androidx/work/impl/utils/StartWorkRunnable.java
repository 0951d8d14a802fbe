// Stand-in for androidx.work.impl.utils.StartWorkRunnable: processor = where the work starts
// (app.ui2.TaskRunnable kind 6 runs it).
package androidx.work.impl.utils;

import androidx.work.impl.Processor;

public final class StartWorkRunnable {
    public final Processor processor;

    public StartWorkRunnable(Processor processor) {
        this.processor = processor;
    }
}
