/*
 * A HashMap from String keys to Integer values with a caller-chosen initial capacity.
 */
package mouse;

import java.util.HashMap;

public class CursorMap extends HashMap<String, Integer> {
    public CursorMap(int initialCapacity) {
        super(initialCapacity);
    }
}
