// Stand-in for androidx.work.Data (renamed): the key/value payload of a piece of work.
package work;

import java.util.HashMap;
import java.util.Map;

public final class WorkData {
    public final Map<String, Object> values;

    public WorkData(Map<String, ?> values) { this.values = new HashMap<>(values); }
}
