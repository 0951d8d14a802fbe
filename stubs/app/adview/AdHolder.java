package app.adview;

// Stand-in for the Mobile Ads holder of the web view that shows an ad (ad: none, as no ad loads).
public class AdHolder {
    public com.google.android.gms.internal.ads.zzcfk ad;
}
