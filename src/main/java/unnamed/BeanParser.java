package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Reads list pages into beans. */
public class BeanParser {

    /**
     * The beans of a page that are not listed yet, by the value of their field key: positions holds
     * each key listed so far with its place in the whole list, and gains the new ones.
     */
    public static <T> List<T> parseList(Map<String, Integer> positions, List<T> page, Class<T> type, String key) {
        List<T> fresh = new ArrayList<>();
        if (page == null) {
            return fresh;
        }
        try {
            Field field = type.getField(key);
            for (T bean : page) {
                String value = String.valueOf(field.get(bean));
                if (!positions.containsKey(value)) {
                    positions.put(value, positions.size());
                    fresh.add(bean);
                }
            }
        } catch (ReflectiveOperationException e) {
            fresh.addAll(page);
        }
        return fresh;
    }
}
