// Stand-in for androidx.work.Configuration: maxSchedulerLimit = how many enqueued specs are handed
// to the schedulers at once.
package androidx.work;

public final class Configuration {
    public final int maxSchedulerLimit;

    public Configuration(int maxSchedulerLimit) {
        this.maxSchedulerLimit = maxSchedulerLimit;
    }
}
