package unnamed;

import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks zipped assets (the face-effect resources) into a folder, and deletes files or folders.
 */
public class ZipUtils {

    /** Deletes a file, or a folder with everything in it; false when something stayed. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /** Unpacks the zip asset assetName into outputDir, keeping the paths of its entries. */
    public static void unzipAsset(AssetManager assets, String assetName, String outputDir) throws IOException {
        File root = new File(outputDir);
        String rootPath = root.getCanonicalPath() + File.separator;
        InputStream in = assets.open(assetName);
        ZipInputStream zip = new ZipInputStream(new BufferedInputStream(in));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(root, entry.getName());
                if (!target.getCanonicalPath().startsWith(rootPath)) {
                    throw new IOException("zip entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                OutputStream out = new FileOutputStream(target);
                try {
                    int n;
                    while ((n = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            zip.close();
        }
    }

    public static void unzipAssetFile(AssetManager assets, String assetName, String outputDir) throws IOException {
        unzipAsset(assets, assetName, outputDir);
    }
}
