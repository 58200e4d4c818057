package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/** The older pages' picture decoding: a cached picture file as a bitmap (null where it can't be read). */
public class ImageCompressor {
    public static Bitmap decodeFile(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
