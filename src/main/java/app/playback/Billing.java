/*
 * Tracks the remove-ads purchases and turns them into the static premium flag. onConnected asks
 * the billing client for product details and then, in a chain, for in-app and subscription
 * purchases; handlePurchases receives the results of purchase flows. Both feed updatePurchases,
 * which rebuilds or extends the purchased list, acknowledges purchases and tells the listeners on
 * the main thread when premium flips. All state is static and shared by every caller.
 */
package app.playback;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import app.ui.TransportContextLoader;

/**
 * The remove-ads purchase through Play Billing: the lifetime product "ads_removal" and the
 * subscriptions "ads_removal_1m" and "ads_removal_1y". The user is premium only while the billing
 * client reports a purchase of one of them; nothing else sets it.
 */
public final class Billing {
    /**
     * Order matters: index 0 is the lifetime product and 1 and 2 are the subscriptions, matching
     * the queries in onConnected.
     */
    public static final String[] PRODUCTS = {"ads_removal", "ads_removal_1m", "ads_removal_1y"};

    /** Told when the premium state changes. */
    public static final ArrayList<PurchaseListener> purchaseListeners = new ArrayList<>(3);
    /** Screens that show the products' prices, refreshed when their details arrive. */
    public static final ArrayList pendingPurchases = new ArrayList(3);
    /** The products' details once the billing client has sent them: lifetime, monthly, yearly. */
    public static i1.k_2 productOne, productTwo, productThree;
    public static String pendingProductId;
    /** The products bought, as the billing client last reported them. */
    public static final ArrayList<String> purchased = new ArrayList<>(3);
    public static boolean premium = false;

    public static void addListener(PurchaseListener listener) {
        // Adding the same listener twice has no effect.
        if (!purchaseListeners.contains(listener)) purchaseListeners.add(listener);
    }

    public static void removeListener(PurchaseListener listener) {
        purchaseListeners.remove(listener);
    }

    public static boolean isPremium(Context context) {
        return premium;
    }

    public static i1.a_2 createClient(Activity activity, i1.l_2 purchasesListener) {
        return new i1.a_2(activity, purchasesListener);
    }

    /** Once the client is connected: asks for the products' details and for the purchases. */
    public static void onConnected(Context context, i1.a_2 client, boolean withProducts) {
        if (withProducts) {
            client.queryProductDetails(PRODUCTS[0], "inapp", new TransportContextLoader(10));
            client.queryProductDetails(PRODUCTS[1], "subs", new TransportContextLoader(11));
            client.queryProductDetails(PRODUCTS[2], "subs", new TransportContextLoader(12));
        }
        final ArrayList<Purchase> all = new ArrayList<>();
        // The subscription query starts only after the in-app answer, so updatePurchases sees both
        // lists at once. If either query fails, nothing changes and premium keeps its value.
        client.queryPurchases("inapp", (inappResult, inapp) -> {
            if (inappResult.a != 0) return;
            all.addAll(inapp);
            client.queryPurchases("subs", (subsResult, subs) -> {
                if (subsResult.a != 0) return;
                all.addAll(subs);
                // complete is true, so the list is rebuilt and an ended subscription drops out.
                updatePurchases(context, client, all, true);
            });
        });
    }

    /** The products' details known so far, for starting a purchase. */
    public static ArrayList<i1.k_2> getProductDetails(i1.a_2 client) {
        // Entries whose details have not arrived yet are null.
        ArrayList<i1.k_2> list = new ArrayList<>(3);
        list.add(productOne);
        list.add(productTwo);
        list.add(productThree);
        return list;
    }

    public static ArrayList queryProducts(i1.a_2 client) {
        return getProductDetails(client);
    }

    /** A purchase flow ended (PurchasesUpdatedListener): new purchases add to the known ones. */
    public static void handlePurchases(Context context, i1.a_2 client, i1.g result, List purchases) {
        // A non-zero result code or a null list changes nothing.
        if (result.a != 0 || purchases == null) return;
        ArrayList<Purchase> all = new ArrayList<>(purchases);
        // complete is false, so a flow's purchases can only add products, never remove one.
        updatePurchases(context, client, all, false);
        pendingProductId = null;
    }

    /**
     * Takes the purchased remove-ads products from the list (pending ones don't count), acknowledges
     * those not acknowledged yet, and tells the listeners when the premium state changes.
     */
    public static void updatePurchases(Context context, i1.a_2 client, List<Purchase> purchases, boolean complete) {
        if (complete) purchased.clear();
        for (Purchase purchase : purchases) {
            // State 1 is PURCHASED in Play Billing; pending purchases are neither counted nor
            // acknowledged.
            if (purchase.getPurchaseState() != 1) continue;
            for (String product : purchase.getProducts()) {
                for (String known : PRODUCTS) {
                    if (known.equals(product) && !purchased.contains(product)) purchased.add(product);
                }
            }
            // Every purchased one that is still unacknowledged gets acknowledged, whatever its
            // products, and the answer is ignored.
            if (!purchase.isAcknowledged()) client.acknowledgePurchase(purchase.getPurchaseToken(), ack -> {});
        }
        boolean now = !purchased.isEmpty();
        // Listeners hear only about changes; a refresh that finds the same state is silent.
        if (now == premium) return;
        premium = now;
        new Handler(Looper.getMainLooper()).post(() -> {
            // A copy is iterated so that listeners may remove themselves during the call. premium
            // itself was already set on the caller's thread.
            for (PurchaseListener listener : new ArrayList<>(purchaseListeners)) listener.onChanged(now);
        });
    }
}
