package adrequest;

// Stand-in for the Mobile Ads AdRequest under another name; the work is done by A1.g.
public class LoadCallbackAdapter extends A1.g {
    public LoadCallbackAdapter(adconfig.AdRequestBuilder builder) {
        super(builder);
    }
}
