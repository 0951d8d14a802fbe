package app.consent;

// Stand-in for the consent SDK's form event poster: the main handler the form's callbacks run on
// and the request that reports the form's result.
public class EventPoster {
    public final Object handler;
    public final Object helper;

    public EventPoster(android.os.Handler handler, HttpHelper helper) {
        this.handler = handler;
        this.helper = helper;
    }
}
