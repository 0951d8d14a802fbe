// Stand-in for androidx.work.impl.background.systemalarm.ConstraintProxy.BatteryChargingProxy (named with '$' as
// the code imports it): a manifest receiver that PackageManagerHelper turns on and off. No WorkManager
// scheduler runs here, so a broadcast it receives has nothing to re-check.
package androidx.work.impl.background.systemalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConstraintProxy$BatteryChargingProxy extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {}
}
