package app.consent;

// Stand-in for the consent SDK's provider under the name the settings screen uses (get); the
// work is done by C2.T_2.
public class ConsentCache extends C2.T_2 {
    public ConsentCache(Object value) {
        super(value);
    }

    public Object get() {
        return zza_3();
    }
}
