package app.consent;

// Stand-in for the consent SDK's request that reports a form's result to its server. No server is
// reached (nothing leaves the machine): the report is written to the Android log.
public class HttpHelper {
    private final String report;

    public HttpHelper(String report) {
        this.report = report;
    }

    public void execute() {
        android.util.Log.d("UserMessagingPlatform", "Not sent: " + report);
    }
}
