package z2;

// Stand-in for Firebase App Indexing's Indexable.Builder: the item's type (p), its URL (q) and its
// properties in a Bundle (o), set with o(key, value or values).
public class e_2 {
    public final Object o = new android.os.Bundle();
    public Object p;
    public Object q;

    public e_2(String type) {
        com.google.android.gms.common.internal.y_2.f(type);
        this.p = type;
    }

    public e_2 o(String key, String... values) {
        com.google.android.gms.common.internal.y_2.f(key);
        if (values != null) {
            // The library also caps each key at 100 values; here only strings are cut.
            java.util.ArrayList<String> kept = new java.util.ArrayList<>();
            for (String v : values) {
                if (v != null) {
                    kept.add(v.length() > 20000 ? v.substring(0, 20000) : v);
                }
            }
            if (!kept.isEmpty()) {
                ((android.os.Bundle) o).putStringArray(key, kept.toArray(new String[0]));
            }
        }
        return this;
    }
}
