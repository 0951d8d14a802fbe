/*
 * Checks that the widget configuration screen enables its alphaPercent control only when a
 * purchase is reported. transparencyEnabled binds widget 7 to WidgetProvider in the shadow
 * AppWidgetManager, opens WidgetActivity with the configure intent for that id and reads the
 * control's enabled state. reset clears the test purchases and Billing's static fields before and
 * after each test.
 */
package app.playback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.solnera.vradio.R;
import com.solnera.vradio.WidgetActivity;
import com.solnera.vradio.WidgetProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The widget's transparency is a premium option: closed while nothing is bought, open once the store reports a purchase. */
@RunWith(RobolectricTestRunner.class)
public class PremiumGateTest {
    @Before
    @After
    public void reset() {
        i1.a_2.clearPurchasesForTest();
        Billing.purchased.clear();
        Billing.premium = false;
    }

    boolean transparencyEnabled() {
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(RuntimeEnvironment.getApplication(), WidgetProvider.class);
        int widgetId = 7;
        // Binding the id first means the configure intent names a widget the manager knows.
        shadowOf(manager).addBoundWidget(widgetId, info);
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        WidgetActivity activity = Robolectric.buildActivity(WidgetActivity.class, intent).setup().get();
        // Idling runs any work posted during activity setup before the control is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.alphaPercent).isEnabled();
    }

    @Test
    public void unpaidTheTransparencyStaysLocked() {
        assertFalse(transparencyEnabled());
        assertFalse(Billing.isPremium(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aReportedPurchaseUnlocksIt() {
        // A reported yearly purchase is enough to turn on both the control and Billing.isPremium.
        i1.a_2.setPurchaseForTest("ads_removal_1y");
        assertTrue(transparencyEnabled());
        assertTrue(Billing.isPremium(RuntimeEnvironment.getApplication()));
    }
}
