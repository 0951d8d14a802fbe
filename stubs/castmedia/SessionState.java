package castmedia;

// Stand-in for Cast's SessionState: the load request that rebuilds a session elsewhere.
public class SessionState {
    public final LoadRequest loadRequest;
    public final org.json.JSONObject customData;

    public SessionState(LoadRequest loadRequest, org.json.JSONObject customData) {
        this.loadRequest = loadRequest;
        this.customData = customData;
    }
}
