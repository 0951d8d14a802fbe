/*
 * Tests the purchase buttons of the remove-ads dialog, and that the banner and the drawer's
 * remove-ads item follow the purchase state. Billing state lives in static fields and in i1.a_2's
 * test purchases, so reset runs before and after each test to keep tests independent. Each flow is
 * checked through Billing.pendingProductId, the product a tap started, without completing any
 * purchase.
 */
package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.solnera.vradio.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.AppHost;

/** The remove-ads screen from the drawer, and the ads that only a user who hasn't paid is shown. */
@RunWith(RobolectricTestRunner.class)
public class AdsRemovalTest {
    @Before
    @After
    public void reset() {
        i1.a_2.clearPurchasesForTest();
        Billing.purchased.clear();
        Billing.premium = false;
        Billing.pendingProductId = null;
        // commit rather than apply, so the removal is written before the test goes on.
        app.prefs.Prefs.get(org.robolectric.RuntimeEnvironment.getApplication()).prefs.edit().remove("pref_key_ads_format").commit();
    }

    @Test
    public void drawerOpensRemoveAdsAndATapStartsThePurchase() throws Exception {
        MainActivity activity = (MainActivity) AppHost.start(AppHost.launcherIntent());
        java.util.ArrayList<View> nav = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(nav, "Open navigation", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        nav.get(0).performClick();
        assertTrue(AppHost.click(activity.findViewById(com.solnera.vradio.R.id.nav_view), "Remove ads"));
        View screen = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(AppHost.find(screen, "Remove ads yearly ($7.99)"));
        assertTrue(screen.findViewById(com.solnera.vradio.R.id.purchase_ads_button_1year).performClick());
        assertEquals("ads_removal_1y", Billing.pendingProductId);
        // The tap has recorded "ads_removal_1y" as pending. Idling lets that flow end without a
        // purchase, so no toast appears and premium stays off.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        assertFalse(Billing.isPremium(activity));
        // after the lifetime flow ends unpaid, the monthly option starts its own flow
        assertTrue(screen.findViewById(com.solnera.vradio.R.id.purchase_ads_button_lifetime).performClick());
        assertEquals("ads_removal", Billing.pendingProductId);
        shadowOf(Looper.getMainLooper()).idle();
        // The monthly option is reached by its label, not by an id.
        assertTrue(AppHost.click(screen, "One month without ads"));
        assertEquals("ads_removal_1m", Billing.pendingProductId);
    }

    /** Banner format: an ad is requested while unpaid; with a purchase the store reports, none is (and no remove-ads item). */
    @Test
    public void bannerRequestedOnlyWhileUnpaid() throws Exception {
        // Runs once unpaid and once with "ads_removal" reported as bought, starting a new activity
        // each round.
        for (boolean paid : new boolean[] {false, true}) {
            if (paid) {
                i1.a_2.setPurchaseForTest("ads_removal");
            }
            MainActivity activity = (MainActivity) AppHost.start(AppHost.launcherIntent());
            // The user picks the banner format; the activity hears the setting change.
            app.prefs.Prefs.get(activity).prefs.edit().putInt("pref_key_ads_format", 1).commit();
            // Idling delivers the preference change to the activity before the banner is checked.
            shadowOf(Looper.getMainLooper()).idle();
            View container = activity.findViewById(com.solnera.vradio.R.id.ad_banner);
            assertEquals(paid ? View.GONE : View.VISIBLE, container.getVisibility());
            // Unpaid, updateManager must sit inside the banner container. Paid, it must be null or
            // elsewhere, and the container must be gone.
            assertEquals(!paid, activity.updateManager != null && activity.updateManager.getParent() == container);
            // the drawer offers the remove-ads screen only while unpaid
            assertEquals(!paid, ((com.google.android.material.navigation.NavigationView) activity.findViewById(com.solnera.vradio.R.id.nav_view)).getMenu().findItem(com.solnera.vradio.R.id.nav_remove_ads).isVisible());
        }
    }
}
