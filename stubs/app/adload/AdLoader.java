package app.adload;

// Stand-in for the Mobile Ads internal loader. No ad comes from a network: a request is not sent,
// and every response is "no fill" (3) to its callback.
public class AdLoader {
    public void handleRequest(AdRequest request, Object listener) {
        android.util.Log.d("Ads", "Ad request not sent: no ad network here");
    }

    public void handleResponse(app.adresponse.AdResponse response, app.ui.AdCallback callback) {
        callback.onAdFailedToLoad(3);
    }
}
