package scheduling;

// Stand-in for datatransport scheduler (processor.enqueue) – or androidx.work; in TaskRunner.
public class WorkScheduler {
}
