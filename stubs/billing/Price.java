package billing;

// Stand-in for Play Billing's ProductDetails.PricingPhase / OneTimePurchaseOfferDetails: the
// formatted price and, for a one-time offer, its offer token (b).
public class Price {
    public final String formattedPrice;
    public final String b;

    public Price(String formattedPrice, String offerToken) {
        this.formattedPrice = formattedPrice;
        this.b = offerToken;
    }
}
