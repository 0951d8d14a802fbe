package A1;

// Stand-in for the Mobile Ads AdView; the work is done by A1.k_2.
public class i_2 extends k_2 {
    public i_2(android.content.Context context) {
        super(context);
    }
}
