// Stand-in for the engine library's map from int keys to objects.
package common.util;

import java.io.Serializable;
import java.util.HashMap;

public class IntMap implements Serializable {
    private static final long serialVersionUID = 1L;

    private final HashMap<Integer, Object> entries = new HashMap<Integer, Object>();

    public Object get(int key) {
        return entries.get(key);
    }

    public void put(int key, Object value) {
        entries.put(key, value);
    }

    public boolean containsKey(int key) {
        return entries.containsKey(key);
    }

    public Object remove(int key) {
        return entries.remove(key);
    }

    public void clear() {
        entries.clear();
    }
}
