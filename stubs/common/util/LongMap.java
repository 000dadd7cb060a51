// Stand-in for the engine library's map from long keys to objects.
package common.util;

import java.io.Serializable;
import java.util.HashMap;

public class LongMap implements Serializable {
    private static final long serialVersionUID = 1L;

    private final HashMap<Long, Object> entries = new HashMap<Long, Object>();

    public Object get(long key) {
        return entries.get(key);
    }

    public void put(long key, Object value) {
        entries.put(key, value);
    }

    public boolean containsKey(long key) {
        return entries.containsKey(key);
    }

    public Object remove(long key) {
        return entries.remove(key);
    }

    public void clear() {
        entries.clear();
    }
}
