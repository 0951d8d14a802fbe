package i1;

// Stand-in for Play Billing's BillingFlowParams.SubscriptionUpdateParams holder (a = set).
public class d_2 {
    public boolean a;
}
