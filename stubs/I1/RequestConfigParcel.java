package I1;

// Stand-in for the Mobile Ads RequestConfiguration parcel under another name; see I1.j1_2.
public class RequestConfigParcel extends j1_2 {
    public RequestConfigParcel(A1.s_2 configuration) {
        super(configuration);
    }
}
