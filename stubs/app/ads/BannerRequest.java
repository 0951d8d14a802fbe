package app.ads;

// Stand-in for the Mobile Ads AdRequest under another name; the work is done by A1.g.
public class BannerRequest extends A1.g {
    public BannerRequest(app.adsupport.RequestBuilder builder) {
        super(builder);
    }
}
