// Stand-in for a mediarouter runnable target (obfuscated) that app.ui.TaskRunnable kind 27 runs:
// update() re-reads what it shows. The route dialogs of this stand-in refresh directly.
package s0;

public abstract class RouteRefresher {
    public abstract void update();
}
