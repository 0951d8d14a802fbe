package app.runner;

// Stand-in for Play Billing's AcknowledgePurchaseResponseListener as the merged hub
// MultiActionHandler implements it (handlePurchaseResult).
public interface Runner {
    void handlePurchaseResult(app.support.PurchaseResult result);
}
