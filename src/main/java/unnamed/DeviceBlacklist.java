/*
 * Static, mutable list of blocked device model names, filled when the class loads.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class DeviceBlacklist {
    public static final List<String> blockedModels = new ArrayList<>();
    static {
        blockedModels.add("mx4 pro");
    }
}
