package C2;

// Stand-in for the consent SDK's component hub (b(context) = the shared hub; p = its executor,
// t = the ConsentInformation provider). The shared hub is an app.consent.ConsentManager, the
// same hub under the name the settings screen uses.
public class b_2 {
    private static b_2 instance;

    public final Object p;
    public final Object t;

    protected b_2(android.content.Context context, E_2 executor, T_2 infoProvider) {
        this.p = executor;
        this.t = infoProvider;
    }

    public static synchronized b_2 b(android.content.Context context) {
        if (instance == null) {
            instance = new app.consent.ConsentManager(context.getApplicationContext());
        }
        return instance;
    }
}
