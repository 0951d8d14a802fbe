/*
 * Shows a full-screen offer to remove ads for a month, a year or for life, with the store prices
 * filled into the labels. j0 registers the fragment with Billing twice, once in pendingPurchases
 * and once as a listener, and k0 removes both, so those calls must stay paired. buildAdsView swaps
 * the ads_removal layout into the root, wires the buttons and then calls updatePrices.
 * updatePrices reads the product list from Billing through the hosting ControllerSource. A
 * configuration change reruns buildAdsView on the existing root so the layout is inflated again
 * for the new configuration.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import app.playback.Billing;
import app.playback.PurchaseListener;
import app.ui.ActionClickListener;
import app.ui.ControllerSource;
import app.ui.DefaultClickListener;
import billing.Offer;
import billing.Price;
import billing.Session;
import app.prefs.Prefs;

import java.util.ArrayList;
import java.util.List;

public final class AdsRemovalFragment extends FullscreenBaseFragment implements PurchaseListener {
    @Override
    public View j0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both registrations are undone in k0; leaving either in place would keep this fragment in
        // Billing's collections after its view is gone.
        Billing.pendingPurchases.add(this);
        Billing.addListener(this);

        View view = inflater.inflate(com.solnera.vradio.R.layout.station_edit_2, container);

        installSwipeListener(view);
        buildAdsView(view);

        Dialog dialog = v0;
        Window window = dialog.getWindow();

        window.setWindowAnimations(com.solnera.vradio.R.style.SlideVerticalWindow_ZeroDuration);
        applyFullscreen(view, window, false);
        applyKeepScreenAwake(window);
        return view;
    }

    @Override
    public void k0() {
        super.k0();
        Billing.pendingPurchases.remove(this);
        Billing.removeListener(this);
    }

    @Override
    public void bindContent(View view) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        mCalled = true;
        // Rebuilding on the same root picks up the resources for the new configuration;
        // buildAdsView simply returns if handed null.
        Prefs.applyConfiguration(S(), v0.getWindow(), newConfig);
        buildAdsView(T);
    }

    @Override
    public void applyPadding(View view) {
        // The content container gets only the top inset and bottomShadow only the bottom one,
        // while both take the side insets, so the two views together clear every edge.
        view.findViewById(com.solnera.vradio.R.id.station_detail_layout).setPadding(
                paddingLeft,
                paddingTop,
                paddingRight,
                0);

        view.findViewById(com.solnera.vradio.R.id.bottomShadow).setPadding(
                paddingLeft,
                0,
                paddingRight,
                paddingBottom);
    }

    @Override
    public void onChanged(boolean enabled) {
        // Auto-close the view
        if (enabled) {
            D0();
        }
    }

    public void buildAdsView(View result) {
        if (result == null) {
            return;
        }

        ViewGroup view = (ViewGroup) result;
        Context context = result.getContext();
        // Clearing first keeps repeated calls, as on each configuration change, from stacking a
        // second copy of the layout.
        view.removeAllViews();
        LayoutInflater.from(context).inflate(com.solnera.vradio.R.layout.ads_removal, view);
        // Padding is applied after inflation because the views it targets belong to the freshly
        // inflated layout.
        applyPadding(view);

        view.findViewById(com.solnera.vradio.R.id.purchase_ads_button_1month).setOnClickListener(new ProductClickListener(this, 0));
        view.findViewById(com.solnera.vradio.R.id.information_button).setOnClickListener(new DefaultClickListener(6));
        View ok1 = view.findViewById(com.solnera.vradio.R.id.purchase_ads_button_1year);

        ProductClickListener listener = new ProductClickListener(this, 1);

        ok1.setOnClickListener(listener);

        View ok = view.findViewById(com.solnera.vradio.R.id.purchase_ads_button);
        ok.setOnClickListener(listener);

        View cancel = view.findViewById(com.solnera.vradio.R.id.purchase_ads_button_lifetime);
        cancel.setOnClickListener(listener);

        view.findViewById(com.solnera.vradio.R.id.close_button).setOnClickListener(new ActionClickListener(cancel, 13));
        ok.requestFocus();

        // Prices are filled on every rebuild, since the new layout's text views start with their
        // default text.
        updatePrices(result);
    }

    public void updatePrices(View view) {
        if (view == null) {
            return;
        }

        // The host must implement ControllerSource; with no host the price labels are left
        // untouched.
        ControllerSource source = ((ControllerSource) Q());

        if (source == null) {
            return;
        }

        TextView ok = view.findViewById(com.solnera.vradio.R.id.purchase_ads_1month_text);
        TextView ok1 = view.findViewById(com.solnera.vradio.R.id.purchase_ads_1year_text);
        TextView ok4 = view.findViewById(com.solnera.vradio.R.id.purchase_ads_lifetime_text);

        // Null entries are skipped and product ids the switch does not match are ignored, so an
        // incomplete product list just leaves some labels unchanged.
        for (Session product : (ArrayList<Session>) Billing.queryProducts(source.getController())) {
            if (product == null) {
                continue;
            }

            String productId = product.productId;

            String price;

            switch (productId) {
                case "ads_removal":
                    // The lifetime product shows its one-time price on its own, with no
                    // surrounding string.
                    price = product.oneTimeOffer().formattedPrice;
                    ok4.setText(price);
                    break;

                case "ads_removal_1m":
                    List offers = product.offers;
                    // Monthly uses the last offer in the list and its first pricing phase: with
                    // offers [A, B] the price comes from B's first phase.
                    price = ((Price) ((Offer) offers.get(offers.size() - 1)).pricing.phases.get(0)).formattedPrice;
                    ok.setText(view.getContext().getResources().getString(com.solnera.vradio.R.string.remove_ads_monthly, price));
                    break;

                case "ads_removal_1y":
                    offers = product.offers;
                    // Yearly uses the first offer instead; both branches need non-empty offer and
                    // phase lists, or get would throw.
                    price = ((Price) ((Offer) offers.get(0)).pricing.phases.get(0)).formattedPrice;
                    ok1.setText(view.getContext().getResources().getString(com.solnera.vradio.R.string.remove_ads_yearly, price));
                    break;
            }
        }
    }
}
