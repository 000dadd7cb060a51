// Stand-in for the 2D engine's growable list of ints.
package engine.util;

import java.io.Serializable;

public class EventQueue implements Serializable {
    private static final long serialVersionUID = 1L;

    public int size;
    private int[] items = new int[8];

    public void add(int value) {
        if (size == items.length) {
            int[] grown = new int[items.length * 2];
            System.arraycopy(items, 0, grown, 0, size);
            items = grown;
        }
        items[size++] = value;
    }

    public int get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return items[index];
    }

    public void clear() {
        size = 0;
    }
}
