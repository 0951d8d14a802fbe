package castutil;

// Stand-in for the Cast framework's status exception, given to a task that cannot complete.
public class HttpHelper extends Exception {
    public HttpHelper() {
        super("Cast session is not connected");
    }
}
