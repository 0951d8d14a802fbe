package d1;

// Stand-in for Play Billing's BillingFlowParams.ProductDetailsParams.Builder (o = product
// details, p = offer token).
public class c_2 {
    public Object o;
    public Object p;

    public c_2(int unused) {
    }
}
