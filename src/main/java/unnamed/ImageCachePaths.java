package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders for cached images, downloads, videos and voice messages, under its external
 * files folder when the shared storage is mounted and under its internal one otherwise. init()
 * creates them once the application context is known (AppContextHolder).
 */
public class ImageCachePaths {
    public static boolean sdCardAvailable;
    public static String cachePath = "";
    public static String cacheDir = "";
    public static String CACHE_DIR = "";
    public static String cacheDirectory = "";
    public static String imageCacheDir = "";
    public static String imageDir = "";
    public static String IMAGE_DIR = "";
    public static String downloadDir = "";
    public static String downloadDirectory = "";
    public static String VIDEO_CACHE_DIR = "";
    public static File voiceDir;

    public static void init() {
        Context context = AppContextHolder.getInstance().getContext();
        if (context == null) {
            return;
        }
        sdCardAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        File root = sdCardAvailable ? context.getExternalFilesDir(null) : null;
        if (root == null) {
            root = context.getFilesDir();
        }
        cachePath = root.getAbsolutePath();
        cacheDir = folder(root, "cache");
        CACHE_DIR = cacheDir;
        cacheDirectory = cacheDir;
        imageCacheDir = folder(root, "image_cache");
        imageDir = folder(root, "images");
        IMAGE_DIR = imageDir;
        downloadDir = folder(root, "download");
        downloadDirectory = downloadDir;
        VIDEO_CACHE_DIR = downloadDir;
        voiceDir = new File(folder(root, "voice"));
    }

    private static String folder(File root, String name) {
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Whether the folders exist and can be written to. */
    public static boolean isStorageReady() {
        return voiceDir != null && (voiceDir.isDirectory() || voiceDir.mkdirs()) && voiceDir.canWrite();
    }
}
