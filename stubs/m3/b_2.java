package m3;

// Stand-in for Play Billing's ProductDetailsResponseListener.
public interface b_2 {
    void d(i1.g result, java.util.ArrayList productDetails);
}
