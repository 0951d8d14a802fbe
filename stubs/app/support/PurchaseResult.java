package app.support;

// Stand-in for Play Billing's BillingResult under a third name (MultiActionHandler's acknowledge
// result); the work is done by app.api.AckResult and i1.g.
public class PurchaseResult extends app.api.AckResult {
    public PurchaseResult(int responseCode, String debugMessage) {
        super(responseCode, debugMessage);
    }
}
