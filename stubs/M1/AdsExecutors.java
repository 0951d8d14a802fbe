package M1;

// Stand-in for the Mobile Ads internal executors (background, secondary).
public class AdsExecutors {
    public static final java.util.concurrent.Executor background = java.util.concurrent.Executors.newSingleThreadExecutor();
    public static final java.util.concurrent.Executor secondary = java.util.concurrent.Executors.newSingleThreadExecutor();
}
