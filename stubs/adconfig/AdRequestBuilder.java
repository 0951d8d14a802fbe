package adconfig;

// Stand-in for the Mobile Ads AdRequest.Builder; the work is done by app.gesture.GestureHelper.
public class AdRequestBuilder extends app.gesture.GestureHelper {
    public AdRequestBuilder(int unused) {
        super(unused);
    }
}
