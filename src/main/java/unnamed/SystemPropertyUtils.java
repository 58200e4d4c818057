/*
 * Removes a system property, ignoring any failure, and always returns an empty string.
 */
package unnamed;

public final class SystemPropertyUtils {

  public static String clearProperty(String s) {
    try {
      System.clearProperty(s);
    } catch (Throwable ignored) {
      // failures are ignored
    }

    return "";
  }
}
