package billing;

// Stand-in for Play Billing's ProductDetails as the remove-ads screen reads it: the product id,
// the subscription offers and the one-time offer.
public class Session {
    public final String productId;
    public final java.util.List offers;
    private final Price oneTime;

    public Session(String productId, java.util.List offers, Price oneTime) {
        this.productId = productId;
        this.offers = offers;
        this.oneTime = oneTime;
    }

    public Price oneTimeOffer() {
        return oneTime;
    }
}
