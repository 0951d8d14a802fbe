package castmedia;

// Stand-in for Cast's SessionState: the load request that rebuilds a session elsewhere.
public class SessionState {
    public final com.google.android.gms.cast.MediaLoadRequestData loadRequest;
    public final org.json.JSONObject customData;

    public SessionState(com.google.android.gms.cast.MediaLoadRequestData loadRequest, org.json.JSONObject customData) {
        this.loadRequest = loadRequest;
        this.customData = customData;
    }
}
