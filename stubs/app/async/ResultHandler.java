package app.async;

// Stand-in for the Mobile Ads handler of a background call's result.
public interface ResultHandler {
    void onResult(Object result);
}
