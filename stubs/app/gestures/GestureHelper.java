package app.gestures;

// Stand-in for the Mobile Ads AdRequest.Builder (setArguments = addNetworkExtrasBundle); the work is
// done by app.gesture.GestureHelper.
public class GestureHelper extends app.gesture.GestureHelper {
    public GestureHelper(int unused) {
        super(unused);
    }

    public void setArguments(android.os.Bundle arguments) {
        // Every bundle is merged into one, where Mobile Ads keeps each adapter class's extras
        // apart.
        extras.putAll(arguments);
    }
}
