/*
 * Waits for the billing client's setup result and, on success, passes the activity's client to
 * Billing.
 */
package callbacks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.playback.Billing;
import app.ui.ControllerSource;

/**
 * Waits for an activity's billing client to connect, then has Billing fetch the remove-ads
 * products and the purchases.
 */
public final class BillingStateListener implements i1.a_2.StateListener {
    public Activity owner;
    public Handler handler;

    /**
     * With this constructor owner stays null, so setup results are ignored.
     */
    public BillingStateListener() {
    }

    public BillingStateListener(Activity owner) {
        this.owner = owner;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onBillingSetupFinished(i1.g result) {
        Activity activity = owner;
        // Only a result whose a is 0 goes on. A finishing or missing activity stops it too.
        if (result.a != 0 || activity == null || activity.isFinishing()) return;
        // The owner must implement ControllerSource, or this cast throws.
        i1.a_2 client = ((ControllerSource) activity).getController();
        if (client != null) Billing.onConnected(activity, client, true);
    }
}
