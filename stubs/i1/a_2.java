package i1;

// Stand-in for Play Billing's BillingClient. No store is reached: the client connects at once,
// knows the app's three remove-ads products, and answers that nothing is bought. A purchase
// exists only when a test sets one with setPurchaseForTest; no main code calls it.
public class a_2 {
    // The products the code asks for, with plain prices (the store would localise these).
    private static final String[][] PRODUCTS = {
            {"ads_removal", "inapp", "4.99"},
            {"ads_removal_1m", "subs", "0.99"},
            {"ads_removal_1y", "subs", "7.99"},
    };

    private static final java.util.ArrayList<com.android.billingclient.api.Purchase> testPurchases = new java.util.ArrayList<>();

    private final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
    private final l_2 purchasesListener;
    // 0 disconnected, 1 connecting, 2 connected, 3 closed
    private int state;

    public a_2(android.content.Context context, l_2 purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /** For tests only: makes the store hold a purchase of the given product. */
    public static void setPurchaseForTest(String productId) {
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            json.put("orderId", "test-order-" + productId);
            json.put("productId", productId);
            json.put("purchaseState", 0);
            json.put("purchaseToken", "test-token-" + productId);
            json.put("acknowledged", true);
            synchronized (testPurchases) {
                testPurchases.add(new com.android.billingclient.api.Purchase(json.toString(), ""));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** For tests only: removes every purchase set by setPurchaseForTest. */
    public static void clearPurchasesForTest() {
        synchronized (testPurchases) {
            testPurchases.clear();
        }
    }

    /** startConnection: reports the setup result to the listener on the main looper. */
    public void g(final StateListener listener) {
        if (state == 2) {
            main.post(() -> listener.onBillingSetupFinished(new g(0, "")));
            return;
        }
        // A closed client (state 3) connects again here, where Play Billing refuses to reuse a
        // closed client and reports it disconnected.
        state = 1;
        main.post(() -> {
            if (state == 1) {
                state = 2;
                listener.onBillingSetupFinished(new g(0, ""));
            }
        });
    }

    /** endConnection */
    public void b() {
        state = 3;
    }

    /** isReady */
    public boolean c() {
        return state == 2;
    }

    /**
     * launchBillingFlow: no purchase screen exists, so the flow starts (0) and ends as cancelled by
     * the user (1), unless a test has set a purchase of the product, which is then delivered.
     */
    public g d(android.app.Activity activity, d1.e_2 params) {
        if (state != 2) {
            return new g(-1, "Service disconnected.");
        }
        final String productId = ((c_2) ((java.util.List) params.o).get(0)).productDetails.c;
        main.post(() -> {
            java.util.ArrayList<com.android.billingclient.api.Purchase> bought = purchasesOf(productId);
            if (bought.isEmpty()) {
                purchasesListener.d(new g(1, "User canceled."), null);
            } else {
                purchasesListener.d(new g(0, ""), bought);
            }
        });
        return new g(0, "");
    }

    /** queryProductDetailsAsync for one product id; the answer comes on the main looper. */
    public void queryProductDetails(String productId, String productType, final m3.b_2 listener) {
        final java.util.ArrayList<k_2> result = new java.util.ArrayList<>();
        for (String[] product : PRODUCTS) {
            if (product[0].equals(productId) && product[1].equals(productType)) {
                result.add(details(product));
            }
        }
        final int code = state == 2 ? 0 : -1;
        main.post(() -> listener.d(new g(code, ""), code == 0 ? result : new java.util.ArrayList()));
    }

    /** queryPurchasesAsync: the purchases the store holds (none unless a test set one). */
    public void queryPurchases(String productType, final PurchasesListener listener) {
        final java.util.ArrayList<com.android.billingclient.api.Purchase> result = new java.util.ArrayList<>();
        for (String[] product : PRODUCTS) {
            if (product[1].equals(productType)) {
                result.addAll(purchasesOf(product[0]));
            }
        }
        final int code = state == 2 ? 0 : -1;
        main.post(() -> listener.onQueryPurchasesResponse(new g(code, ""), result));
    }

    /** acknowledgePurchase: the answer comes on the main looper. */
    public void acknowledgePurchase(String purchaseToken, final AckListener listener) {
        final int code = state == 2 ? 0 : -1;
        main.post(() -> listener.onAcknowledgePurchaseResponse(new app.api.AckResult(code, "")));
    }

    private static java.util.ArrayList<com.android.billingclient.api.Purchase> purchasesOf(String productId) {
        java.util.ArrayList<com.android.billingclient.api.Purchase> list = new java.util.ArrayList<>();
        synchronized (testPurchases) {
            for (com.android.billingclient.api.Purchase purchase : testPurchases) {
                if (purchase.getProducts().contains(productId)) {
                    list.add(purchase);
                }
            }
        }
        return list;
    }

    private static k_2 details(String[] product) {
        String price = "$" + product[2];
        if (product[1].equals("inapp")) {
            return new k_2(product[0], product[1], null, new billing.Price(price, "offer-" + product[0]));
        }
        java.util.ArrayList<billing.Price> phases = new java.util.ArrayList<>();
        phases.add(new billing.Price(price, null));
        java.util.ArrayList<j> offers = new java.util.ArrayList<>();
        offers.add(new j("offer-" + product[0], phases));
        return new k_2(product[0], product[1], offers, null);
    }

    // Stand-in for Play Billing's BillingClientStateListener.
    public interface StateListener {
        void onBillingSetupFinished(g result);

        default void onBillingServiceDisconnected() {
        }
    }

    // Stand-in for Play Billing's PurchasesResponseListener.
    public interface PurchasesListener {
        void onQueryPurchasesResponse(g result, java.util.List purchases);
    }

    // Stand-in for Play Billing's AcknowledgePurchaseResponseListener.
    public interface AckListener {
        void onAcknowledgePurchaseResponse(app.api.AckResult result);
    }
}
