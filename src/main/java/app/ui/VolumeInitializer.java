/*
 * Runs once ads initialization has finished, either directly or from the queue of pending
 * listeners. Under the ads core's settings lock it requires a client, sets the app volume to 0.6
 * and then has the activity update its ads. A RemoteException while setting the volume is ignored,
 * and updateAds still runs.
 */
package app.ui;

import I1.MobileAdsCore;

import android.os.RemoteException;

import com.solnera.vradio.MainActivity;

public final class VolumeInitializer
{
    public final MainActivity activity;
    
    public VolumeInitializer(final MainActivity activity) {
        this.activity = activity;
    }
    
    public final void applyVolume() {
        final MainActivity activity = this.activity;
        activity.getClass();
        final MobileAdsCore ads = MobileAdsCore.getInstance();
        ads.getClass();
        synchronized (ads.settingsLock) {
            com.google.android.gms.common.internal.y_2.h("MobileAds.initialize() must be called prior to setting the app volume.", ads.client != null);
            try {
                ads.client.zzq(0.6f);
            }
            catch (RemoteException ex) {}
        }
        activity.updateAds(true);
    }
}
