package d1;

// Stand-in for Play Billing's BillingFlowParams.Builder (o = product details params, p =
// subscription update params); b() builds, here the checked builder itself serves as the params.
public class e_2 {
    public Object o;
    public Object p;

    public e_2 b() {
        java.util.List list = (java.util.List) o;
        if (list == null || list.isEmpty()) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        return this;
    }
}
