package u3;

// Stand-in for Firebase App Indexing's Thing metadata (worksOffline, score, accountEmail and two
// bundles of extra values).
public class h_2 {
    public final boolean worksOffline;
    public final int score;
    public final String accountEmail;
    public final android.os.Bundle semanticallySearchable;
    public final android.os.Bundle extras;

    public h_2(boolean worksOffline, int score, String accountEmail, android.os.Bundle semanticallySearchable, android.os.Bundle extras) {
        this.worksOffline = worksOffline;
        this.score = score;
        this.accountEmail = accountEmail;
        this.semanticallySearchable = semanticallySearchable;
        this.extras = extras;
    }
}
