package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reading, saving and compressing images on disk, pictures of views, and a blurred background.
 */
public class BitmapUtils {
    /** Longest side of a decoded photo for editing. */
    private static final int MAX_EDIT_SIDE = 2048;
    /** Longest side of a picked image once compressed for upload. */
    private static final int MAX_UPLOAD_SIDE = 1280;

    /**
     * When the photo was taken, in milliseconds: the EXIF capture time, else the file's last
     * change; 0 when neither is known.
     */
    public static long getImageTime(String path) {
        if (path == null) {
            return 0;
        }
        try {
            String dateTime = new ExifInterface(path).getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
            if (dateTime == null) {
                dateTime = new ExifInterface(path).getAttribute(ExifInterface.TAG_DATETIME);
            }
            if (dateTime != null) {
                Date date = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(dateTime);
                if (date != null) {
                    return date.getTime();
                }
            }
        } catch (IOException | ParseException ignored) {
            // falls back to the file time
        }
        return new File(path).lastModified();
    }

    /** Saves the bitmap as a JPEG at path; false when it could not be written. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static Bitmap captureView(View view) {
        return ViewCaptureUtils.captureView(view);
    }

    /** The photo in file, upright, no longer than 2048 pixels on its longest side; null if unreadable. */
    public static Bitmap loadBitmap(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        return decodeUpright(file.getAbsolutePath(), MAX_EDIT_SIDE);
    }

    /**
     * Writes the image at srcPath to destPath as an upright JPEG no longer than 1280 pixels on its
     * longest side. Throws when the image cannot be read or written.
     */
    public static void compressToFile(String srcPath, String destPath) throws IOException {
        Bitmap bitmap = decodeUpright(srcPath, MAX_UPLOAD_SIDE);
        if (bitmap == null) {
            throw new IOException("cannot decode " + srcPath);
        }
        try (OutputStream out = new FileOutputStream(destPath)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                throw new IOException("cannot write " + destPath);
            }
        } finally {
            bitmap.recycle();
        }
    }

    /** Shows a blurred copy of bitmap in imageView; a larger radius blurs more. */
    public static void displayBitmap(Context context, Bitmap bitmap, ImageView imageView, int radius) {
        if (bitmap == null || imageView == null) {
            return;
        }
        imageView.setImageBitmap(BlurUtils.blur(bitmap, radius, false));
    }

    private static Bitmap decodeUpright(String path, int maxSide) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > maxSide * 2) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        float ratio = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (ratio < 1) {
            matrix.postScale(ratio, ratio);
        }
        // An unreadable file (-1) is taken as upright.
        int degrees = Math.max(0, ImageRotationUtils.getExifRotation(path));
        if (degrees != 0) {
            matrix.postRotate(degrees);
        }
        if (matrix.isIdentity()) {
            return bitmap;
        }
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }
}
