package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

/**
 * A bitmap drawn in place of the text it spans (the group-buy and multi-buy marks before a
 * service's title), aligned as the caller asks.
 */
public class BitmapImageSpan extends ImageSpan {
    public BitmapImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        super(context, bitmap, verticalAlignment);
    }
}
