package A1;

// Stand-in for the Mobile Ads RequestConfiguration (a = tag for child-directed treatment, the
// maximum ad content rating and the test device ids).
public class s_2 {
    public final int a;
    public final String maxAdContentRating;
    public final java.util.List testDeviceIds;

    public s_2(int tagForChildDirectedTreatment, String maxAdContentRating, java.util.List testDeviceIds) {
        this.a = tagForChildDirectedTreatment;
        this.maxAdContentRating = maxAdContentRating;
        this.testDeviceIds = testDeviceIds;
    }
}
