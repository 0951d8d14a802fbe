package com.android.billingclient.api;

// Stand-in for Play Billing's Purchase: the purchase JSON (c) and its signature.
public class Purchase {
    public final org.json.JSONObject c;
    public final String originalJson;
    public final String signature;

    public Purchase(String originalJson, String signature) throws org.json.JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.c = new org.json.JSONObject(originalJson);
    }

    public java.util.List<String> getProducts() {
        java.util.ArrayList<String> products = new java.util.ArrayList<>();
        org.json.JSONArray array = c.optJSONArray("productIds");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                products.add(array.optString(i));
            }
        } else if (c.has("productId")) {
            products.add(c.optString("productId"));
        }
        return products;
    }

    /** 1 = purchased, 2 = pending, 0 = unspecified. */
    public int getPurchaseState() {
        return c.optInt("purchaseState", 1) == 4 ? 2 : 1;
    }

    public String getPurchaseToken() {
        return c.optString("token", c.optString("purchaseToken"));
    }

    public boolean isAcknowledged() {
        return c.optBoolean("acknowledged", true);
    }
}
