package app.request;

// Stand-in for the consent SDK's ConsentRequestParameters under another name; see g3.e_2.
public class ConsentParams extends g3.e_2 {
    public ConsentParams() {
        super(0);
    }
}
