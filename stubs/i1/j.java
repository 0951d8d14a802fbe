package i1;

// Stand-in for Play Billing's ProductDetails.SubscriptionOfferDetails under the name the purchase
// flow uses (a = offer token); the offer itself is billing.Offer.
public class j extends billing.Offer {
    public final String a;

    public j(String offerToken, java.util.List phases) {
        super(phases);
        this.a = offerToken;
    }
}
