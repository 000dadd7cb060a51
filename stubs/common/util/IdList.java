// Stand-in for the engine library's growable list of long ids.
package common.util;

public class IdList {
    public int count;
    private long[] items = new long[8];

    public void add(long id) {
        if (count == items.length) {
            long[] grown = new long[items.length * 2];
            System.arraycopy(items, 0, grown, 0, count);
            items = grown;
        }
        items[count++] = id;
    }

    public long get(int index) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("index " + index + ", count " + count);
        }
        return items[index];
    }

    public void removeAt(int index) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("index " + index + ", count " + count);
        }
        System.arraycopy(items, index + 1, items, index, count - index - 1);
        count--;
    }
}
