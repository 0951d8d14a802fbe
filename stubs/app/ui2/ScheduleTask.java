package app.ui2;

// Stand-in for datatransport scheduling Callable (scheduler, context, event, id) – mis-named.
public class ScheduleTask {
}
