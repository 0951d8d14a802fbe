package A1;

// Stand-in for the Mobile Ads AdRequest: the extras given to its builder.
public class g {
    public final android.os.Bundle extras;

    public g(app.gesture.GestureHelper builder) {
        this.extras = builder == null ? new android.os.Bundle() : new android.os.Bundle(builder.extras);
    }
}
