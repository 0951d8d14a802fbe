/*
 * Counts down, for each registered main activity, when to show a full-screen ad and a review
 * prompt. tickActivities subtracts the tick length and preloads an ad when the countdown hits
 * exactly 2 or 1. At zero or below it tries the review prompt, then a loaded ad, or else starts a
 * load and retries next tick. Users who cannot see ads only run the review countdown.
 */
package app.playback;

import adconfig.AdRequestBuilder;

import adrequest.LoadCallbackAdapter;

import ads.AdObject;

import app.ui.AdLoadListener;

import com.solnera.vradio.MainActivity;
import com.solnera.vradio.R;

import app.prefs.Prefs;

import java.util.ArrayList;

public abstract class AdTimer {

    /**
     * Entries are cast to MainActivity, so any other TickTarget here throws ClassCastException on
     * the next tick.
     */
    public static final ArrayList<TickTarget> activities = new ArrayList<>(3);

    public static void tickActivities(int tickLength, boolean canLoadAds) {
        for (TickTarget ttarget : activities) {
            MainActivity act = (MainActivity)ttarget;
            if (canShowAds(act)) {
                act.reviewCountdown -= tickLength;
                // Exactly 2 or 1 means the ad is due soon, so those values take the preload branch
                // below instead of the due check.
                if ((act.adCountdown -= tickLength) != 2 && act.adCountdown != 1) {
                    if (act.adCountdown <= 0 && canLoadAds) {
                        if (!act.maybeShowReviewPrompt()) {
                            if (act.interstitialAd != null && canShowAds(act) && act.n.c.compareTo(androidx.lifecycle.m_2.STARTED) >= 0) {
                                act.interstitialAd.show(act);
                                act.interstitialAd = null;
                            } else {
                                if (canShowAds(act) && act.interstitialAd == null) {
                                    String adId = act.getString(R.string.full_screen_ad_id);
                                    AdRequestBuilder req = new AdRequestBuilder(1);
                                    AdObject.load(act, adId, new LoadCallbackAdapter(req), new AdLoadListener(act));
                                }
                                // Skips the interval reset, leaving the countdown at or below zero
                                // so the ad is tried again next tick once loaded.
                                continue;
                            }
                        }
                        // The interval grows by 10 while under 26: for example 5 becomes 15, then
                        // 25, then 35, and stays there.
                        if (act.adInterval < 26) {
                            act.adInterval = act.adInterval + 10;
                        }
                        act.adCountdown = act.adInterval;
                    }
                } else if (canShowAds(act) && act.interstitialAd == null) {
                    // Preload the ad shortly before it is due
                    String adId = act.getString(R.string.full_screen_ad_id);
                    AdRequestBuilder req = new AdRequestBuilder(1);
                    AdObject.load(act, adId, new LoadCallbackAdapter(req), new AdLoadListener(act));
                }
            } else if(act.reviewCountdown > 0 && (act.reviewCountdown -= tickLength) <= 0 && canLoadAds) {
                act.maybeShowReviewPrompt();
            }
        }
    }

    public static boolean canShowAds(MainActivity act) {
        return !Billing.isPremium(act) && Prefs.get(act).getAdMode() != 1;
    }
}
