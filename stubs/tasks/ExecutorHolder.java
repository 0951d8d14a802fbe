package tasks;

// Stand-in for com.google.android.gms.tasks.TaskExecutors (MAIN_THREAD).
public class ExecutorHolder {
}
