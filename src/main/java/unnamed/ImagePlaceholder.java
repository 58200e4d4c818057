package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * The light grey disc that an avatar shows until its picture has loaded.
 */
public class ImagePlaceholder extends GradientDrawable {

    public ImagePlaceholder(Context context) {
        setShape(OVAL);
        setColor(Color.parseColor("#F0F0F0"));
    }
}
