package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** Glide's request entry under the name some pages use. */
public class GlideLoader {
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
