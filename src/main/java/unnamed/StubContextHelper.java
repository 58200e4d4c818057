/*
 * Returns an empty string for any context; the argument is unused.
 */
package unnamed;

import android.content.Context;

public class StubContextHelper {
    public static String getDefaultString(Context context) {
        return "";
    }
}
