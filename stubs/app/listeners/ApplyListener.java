// Stand-in for RegisteredMediaRouteProviderWatcher's scan runnable (renamed): kind 7 rescans the
// route provider services.
package app.listeners;

import app.tasks.ControllerHolder;

public final class ApplyListener implements Runnable {
    final ControllerHolder watcher;
    final int kind;

    public ApplyListener(ControllerHolder watcher, int kind) {
        this.watcher = watcher;
        this.kind = kind;
    }

    @Override
    public void run() {
        watcher.refreshServices();
    }
}
