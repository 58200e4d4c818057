/*
 * Turns OkHttp headers into a read-only sorted map from field name to all of that name's values,
 * with an optional extra entry under a null key. Lookup and order come from the case-insensitive,
 * null-first comparator, so names that differ only in case share one entry.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Headers;

public final class HttpHeadersUtils {

    /**
     * Null sorts before every name and other names compare ignoring case, which lets the TreeMap
     * hold a null key that its natural ordering would reject.
     */
    public static final Comparator<String> NULL_SAFE_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            if (a == b) return 0;
            if (a == null) return -1;
            if (b == null) return 1;
            return String.CASE_INSENSITIVE_ORDER.compare(a, b);
        }
    };

    public static Map<String, List<String>> toMultimap(Headers headers, String valueForNullKey) {
        Map<String, List<String>> result = new TreeMap<>(NULL_SAFE_ORDER);
        for (int i = 0, size = headers.size(); i < size; i++) {
            String fieldName = headers.name(i);
            String value = headers.value(i);

            // Stored lists are unmodifiable, so each repeat of a name copies the earlier values
            // into a new list and appends. Values keep header order: two Set-Cookie lines give a
            // two-item list.
            List<String> allValues = new ArrayList<>();
            List<String> otherValues = result.get(fieldName);
            if (otherValues != null) {
                allValues.addAll(otherValues);
            }
            allValues.add(value);
            result.put(fieldName, Collections.unmodifiableList(allValues));
        }
        if (valueForNullKey != null) {
            // The null key sorts first, so this entry comes before every header name.
            result.put(null, Collections.unmodifiableList(Collections.singletonList(valueForNullKey)));
        }
        return Collections.unmodifiableMap(result);
    }
}
