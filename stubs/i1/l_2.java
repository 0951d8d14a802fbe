package i1;

// Stand-in for Play Billing's PurchasesUpdatedListener.
public interface l_2 {
    void d(g result, java.util.List purchases);
}
