package v1;

// Stand-in for datatransport executor (execute()).
public class TaskExecutor {
}
