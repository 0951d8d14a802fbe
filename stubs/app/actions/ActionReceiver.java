// Stand-in for RegisteredMediaRouteProviderWatcher's package-change receiver (renamed): kind 6
// rescans the route provider services when packages change.
package app.actions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.tasks.ControllerHolder;

public final class ActionReceiver extends BroadcastReceiver {
    final ControllerHolder watcher;
    final int kind;

    public ActionReceiver(ControllerHolder watcher, int kind) {
        this.watcher = watcher;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        watcher.refreshServices();
    }
}
