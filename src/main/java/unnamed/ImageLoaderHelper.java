package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Made by a list that shows pictures through the universal image loader: it sets the loader up for
 * the process if no screen has done so yet.
 */
public class ImageLoaderHelper {
    public ImageLoaderHelper(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            new AppInitializer().initImageLoader(context.getApplicationContext());
        }
    }
}
