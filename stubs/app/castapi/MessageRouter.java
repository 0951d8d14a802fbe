package app.castapi;

// Stand-in for the Cast framework's internal API client: the message channels by namespace and
// the device they talk to (none here: there is no Cast device).
public class MessageRouter {
    public static final castutil.CastLog logger = new castutil.CastLog("CastApiClient");

    public final java.util.HashMap channels = new java.util.HashMap();
    public com.google.android.gms.cast.CastDevice device;
}
