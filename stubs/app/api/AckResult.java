package app.api;

// Stand-in for Play Billing's BillingResult under the name the acknowledge callback uses; the
// work is done by i1.g.
public class AckResult extends i1.g {
    public final int responseCode;
    public final String message;
    public final int code;

    public AckResult(int responseCode, String message) {
        super(responseCode, message);
        this.responseCode = responseCode;
        this.message = message;
        this.code = responseCode;
    }
}
