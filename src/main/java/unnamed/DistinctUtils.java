/*
 * Keeps the first list item for each distinct string form of a named field, recording seen values
 * in a caller-owned map that carries over between calls.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DistinctUtils {
    public static final <T> List<T> dedupByField(Map<String, Integer> map, List<T> mainList, Class<T> cls, String fieldName) {
        // Null or empty input comes back as the same instance, not a copy.
        if (mainList == null || mainList.size() == 0) {
            return mainList;
        }
        map.getClass();
        List<T> newList = new ArrayList<>();
        for (T item : mainList) {
            try {
                Field field = cls.getDeclaredField(fieldName);
                field.setAccessible(true);
                String fieldValue = field.get(item).toString();
                if (!map.containsKey(fieldValue)) {
                    map.put(fieldValue, 0);
                    newList.add(item);
                }
            } catch (Exception e) {
                // A missing field or a null field value throws here, so that item is logged and
                // left out of the result.
                e.printStackTrace();
            }
        }
        return newList;
    }
}
