package castutil;

// Stand-in for cast internal exception/status (passed to Tasks.forException) – renamed.
public class HttpHelper {
}
