package tasks;

// Stand-in for com.google.android.gms.tasks.Task.
public class Task {
}
