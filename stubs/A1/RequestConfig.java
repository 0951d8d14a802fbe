package A1;

// Stand-in for the Mobile Ads RequestConfiguration under another name (tagSetting = tag for
// child-directed treatment); the work is done by A1.s_2.
public class RequestConfig extends A1.s_2 {
    public final int tagSetting;

    public RequestConfig(int tagForChildDirectedTreatment, String maxAdContentRating, java.util.List testDeviceIds) {
        super(tagForChildDirectedTreatment, maxAdContentRating, testDeviceIds);
        this.tagSetting = tagForChildDirectedTreatment;
    }
}
