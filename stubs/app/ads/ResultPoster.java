package app.ads;

// Stand-in for the Mobile Ads runnable that hands a background call's result to its handler.
public class ResultPoster implements Runnable {
    private final app.async.ResultHandler handler;
    private final int kind;
    private final Object result;

    public ResultPoster(app.async.ResultHandler handler, int kind, Object result) {
        this.handler = handler;
        this.kind = kind;
        this.result = result;
    }

    @Override
    public void run() {
        handler.onResult(result);
    }
}
