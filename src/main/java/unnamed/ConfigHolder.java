/*
 * Holds one process-wide, mutable, unsynchronized string that any code in the process can read or
 * overwrite.
 */
package unnamed;

public class ConfigHolder {
    public static String value = "";
}
