/*
 * Loads an image from the app's assets as a mutable Bitmap so that callers can draw on it, and
 * returns null if the asset cannot be opened or decoded.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * @description: 通过assets回去图片并转换为mutable
 */
public class AssetBitmapLoader {
    //通过assets回去图片，并转化为bipmap
    public static Bitmap loadBitmap(Context context, String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        AssetManager assetManager = context.getAssets();
        Bitmap bitmap = null;
        // try-with-resources closes the asset stream even when decoding fails, and an IOException
        // from open leaves bitmap null.
        try (InputStream is = assetManager.open(filePath)) {
            bitmap = BitmapFactory.decodeStream(is, null, options);

        } catch (IOException e) {
        }

        return bitmap;
    }
}
