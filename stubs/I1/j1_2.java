package I1;

// Stand-in for the Mobile Ads RequestConfiguration parcel.
public class j1_2 {
    public final A1.s_2 configuration;

    public j1_2(A1.s_2 configuration) {
        this.configuration = configuration;
    }
}
