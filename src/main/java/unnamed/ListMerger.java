package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Merges pages of a list: keeps only the items whose key (a field, read as text) wasn't seen before, and marks them seen. */
public class ListMerger {
    public static <T> List<T> filterDuplicates(Map<String, Integer> seen, List<T> items, Class<T> type, String keyField) {
        List<T> out = new ArrayList<>();
        try {
            Field field = type.getField(keyField);
            for (T item : items) {
                String key = String.valueOf(field.get(item));
                if (!seen.containsKey(key)) {
                    seen.put(key, seen.size());
                    out.add(item);
                }
            }
        } catch (ReflectiveOperationException e) {
            out.addAll(items);
        }
        return out;
    }
}
