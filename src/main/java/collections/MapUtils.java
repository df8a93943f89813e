/*
 * Gets a required entry: an absent key throws NoSuchElementException, while a key mapped to null
 * returns null.
 */
package collections;

import java.util.Map;
import java.util.NoSuchElementException;

public class MapUtils {
    public static Object getValue(Map map, Object key) {
        if (!map.containsKey(key)) {
            throw new NoSuchElementException("Key " + key + " is missing in the map.");
        }
        return map.get(key);
    }
}
