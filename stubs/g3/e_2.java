package g3;

// Stand-in for the consent SDK's ConsentRequestParameters.
public class e_2 {
    public boolean tagForUnderAgeOfConsent;

    public e_2(int unused) {
    }
}
