package i1;

// Stand-in for Play Billing's ProductDetails under the name the purchase flow uses (c = product
// id, h = subscription offers or null, a() = one-time offer); billing.Session holds the data.
public class k_2 extends billing.Session {
    public final String c;
    public final java.util.List h;
    public final String type;

    public k_2(String productId, String type, java.util.List subscriptionOffers, billing.Price oneTime) {
        super(productId, subscriptionOffers, oneTime);
        this.c = productId;
        this.h = subscriptionOffers;
        this.type = type;
    }

    public billing.Price a() {
        return oneTimeOffer();
    }
}
