// Stand-in for androidx.work.Data: the key/value payload of a piece of work.
package androidx.work;

import java.util.HashMap;
import java.util.Map;

public final class Data {
    public final Map<String, Object> values;

    public Data(Map<String, ?> values) { this.values = new HashMap<>(values); }
}
