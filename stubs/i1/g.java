package i1;

// Stand-in for Play Billing's BillingResult: a response code (0 = OK) and a debug message.
public class g {
    public final int a;
    public final String b;

    public g(int responseCode, String debugMessage) {
        this.a = responseCode;
        this.b = debugMessage;
    }
}
