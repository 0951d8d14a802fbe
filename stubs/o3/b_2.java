package o3;

// Stand-in for com.google.crypto.tink.Mac (b(bytes)=computeMac).
public class b_2 {
}
