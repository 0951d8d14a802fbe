package app.ads;

// Stand-in for the Mobile Ads AdRequest under another name (config = the request itself); the
// work is done by A1.g.
public class LoadCallbackAdapter extends A1.g {
    public final A1.g config;

    public LoadCallbackAdapter(app.gestures.GestureHelper builder) {
        super(builder);
        this.config = this;
    }
}
