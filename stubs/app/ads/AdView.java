package app.ads;

// Stand-in for the Mobile Ads AdView under another name; the work is done by A1.k_2.
public class AdView extends A1.i_2 {
    public AdView(android.content.Context context) {
        super(context);
    }

    public void destroy() {
        a();
    }
}
