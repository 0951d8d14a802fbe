package app.adsupport;

// Stand-in for the Mobile Ads AdRequest.Builder; the work is done by app.gesture.GestureHelper.
public class RequestBuilder extends app.gesture.GestureHelper {
    public RequestBuilder(int unused) {
        super(unused);
    }
}
