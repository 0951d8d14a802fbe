/*
 * Runnable that shows or hides the main activity's ad container and keeps at most one banner view,
 * stored in the activity's updateManager field. A banner is wanted only when the user is not
 * premium and the ad mode preference equals 1. Otherwise the container is hidden and any existing
 * banner is removed.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import app.display.AdSizes;
import app.gesture.GestureHelper;
import app.playback.Billing;
import app.prefs.Prefs;
import com.solnera.vradio.MainActivity;
import com.solnera.vradio.R;

public final class AdBannerUpdater implements Runnable {
    public final MainActivity activity;
    public final ViewGroup adContainer;
    public final boolean forceRemove;

    public AdBannerUpdater(MainActivity activity, ViewGroup adContainer, boolean forceRemove) {
        this.activity = activity;
        this.adContainer = adContainer;
        this.forceRemove = forceRemove;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        boolean load = !Billing.isPremium(activity) && Prefs.getInstance(activity).getAdMode() == 1;
        ViewGroup adContainer = this.adContainer;
        adContainer.setVisibility(load ? View.VISIBLE : View.GONE);
        // Removal runs when ads are off, or when forceRemove asks for a fresh banner. Clearing the
        // field lets the next block build a new one.
        if ((!load || forceRemove) && activity.updateManager != null) {
            adContainer.removeAllViews();
            activity.updateManager = null;
        }
        if (load) {
            if (activity.updateManager == null) {
                // The banner is created only when none is stored. Its ad unit id and window-based
                // size are set before it is added to the container.
                activity.updateManager = new A1.i_2(activity);
                String string = activity.getString(R.string.admob_banner);
                activity.updateManager.setAdUnitId(string);
                activity.updateManager.setAdSize(AdSizes.forWindow(activity, activity.getWindowManager()));
                adContainer.addView(activity.updateManager);
            }
            // This call runs on every run while ads are on, for a newly built banner and for a
            // reused one alike.
            activity.updateManager.b(new A1.g(new GestureHelper(1)));
        }
    }
}
