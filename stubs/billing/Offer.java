package billing;

// Stand-in for Play Billing's ProductDetails.SubscriptionOfferDetails: the offer's pricing phases.
public class Offer {
    public final Pricing pricing;

    public Offer(java.util.List phases) {
        this.pricing = new Pricing(phases);
    }

    // Stand-in for ProductDetails.PricingPhases.
    public static final class Pricing {
        public final java.util.List phases;

        public Pricing(java.util.List phases) {
            this.phases = phases;
        }
    }
}
