package app.async;

// Stand-in for a Mobile Ads background call that gives a value.
public interface TaskSource {
    Object call() throws Exception;
}
