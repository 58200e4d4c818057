/*
 * Serializable holder that maps string names to string values in a public HashMap; getValue gives
 * null for a name never put, and putValue overwrites.
 */
package unnamed;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class StringStore implements Serializable {
    private static final long serialVersionUID = -6098125857367743614L;
    public Map<String, String> values = new HashMap<>();

    public String getValue(String name) {
        return values.get(name);
    }

    public void putValue(String name, String value) {
        values.put(name, value);
    }
}
