/*
 * Copies the builder's product details and offer token without checking them, whereas Play
 * Billing's build() rejects missing product details.
 */
package i1;

// Stand-in for Play Billing's BillingFlowParams.ProductDetailsParams.
public class c_2 {
    public final k_2 productDetails;
    public final String offerToken;

    public c_2(d1.c_2 builder) {
        this.productDetails = (k_2) builder.o;
        this.offerToken = (String) builder.p;
    }
}
