// Stand-in for androidx.work.Configuration (renamed): maxSchedulerLimit = how many enqueued specs
// are handed to the schedulers at once.
package app.config;

public final class WorkTracker {
    public final int maxSchedulerLimit;

    public WorkTracker(int maxSchedulerLimit) {
        this.maxSchedulerLimit = maxSchedulerLimit;
    }
}
