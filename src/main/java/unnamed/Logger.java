/*
 * Logging entry points whose bodies are empty. Every overload takes its arguments and returns
 * without output or side effect.
 */
package unnamed;

public final class Logger {
    public static void info() {
    }

    public static void logWithArg(String message, Object obj) {
    }

    public static void logWithArgs(String message, Object obj1, Object obj2, Object obj3) {
    }

    public static void logInfo(String message) {
    }

    public static void d(String tag, String message) {
    }

    public static void log(String tag, String message) {
    }

    public static void log(String message) {
    }

}
