// Stand-in for androidx.work.impl.ExecutionListener (renamed); worker.StateListener is the same.
package app.jobs;

public interface JobListener extends worker.StateListener {
}
