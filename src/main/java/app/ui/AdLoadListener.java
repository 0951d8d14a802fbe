/*
 * Ad-load callback that stores the loaded ad on the main activity's interstitialAd field,
 * replacing any earlier one; an object that is not an AdObject throws ClassCastException.
 */
package app.ui;

import ads.AdLoadCallback;
import ads.AdObject;
import com.solnera.vradio.MainActivity;

public final class AdLoadListener extends AdLoadCallback {
    public final MainActivity activity;

    public AdLoadListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onAdLoaded(Object ad) {
        this.activity.interstitialAd = (AdObject) ad;
    }
}
