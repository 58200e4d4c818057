/*
 * Process-wide cache switches and limits, held as mutable statics that any caller can change at
 * runtime.
 */
package unnamed;

public final class CacheSettings {

    public static boolean useMemoryCache = true;

    public static boolean useDiskCache = true;

    /**
     * 1024 * 1024 * 2 = 2,097,152.
     */
    public static int maxCacheSize = 1024 * 1024 * 2;

    public static int bufferSize = 4096;

    public static String cacheDir;

    public static int maxRetries = 10;

    static {
        try {
            // If the context lookup throws, the exception is swallowed and cacheDir stays null.
            cacheDir = ContextProvider.getContext().getCacheDir().getAbsolutePath();
        } catch (Throwable t) {
            t.fillInStackTrace();
        }
    }

}
