/*
 * Returns the liked or not-liked topic icon, sized to its natural dimensions.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.torlelia.zhensuo.R;

public class LikeDrawableUtil {
    public static Drawable getLikeDrawable(Context context, final boolean isLiked) {
        Resources resources = context.getResources();
        Drawable drawable = resources.getDrawable(isLiked ?
                R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like);
        // A Drawable's bounds start empty, so without this call it would draw at zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }
}
