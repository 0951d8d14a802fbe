package ads;

// Stand-in for the Mobile Ads AdRequest under another name (request = the request itself); the
// work is done by A1.g.
public class LoadCallbackAdapter extends A1.g {
    public final A1.g request;

    public LoadCallbackAdapter(app.gesture.GestureHelper builder) {
        super(builder);
        this.request = this;
    }
}
