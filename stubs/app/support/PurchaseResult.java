package app.support;

// Stand-in for Play Billing's BillingResult under a second name: the work is done by i1.g
// (responseCode = its code a).
public class PurchaseResult extends i1.g {
    public final int responseCode;

    public PurchaseResult(int responseCode, String debugMessage) {
        super(responseCode, debugMessage);
        this.responseCode = responseCode;
    }
}
